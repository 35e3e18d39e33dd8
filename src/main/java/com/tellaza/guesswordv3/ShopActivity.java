/*
 * Shows a shop screen whose items either add gold to the stored balance or open a market page for
 * an app. Tapping a market item sets a flag, and when the user comes back, onResume reads that
 * flag and pays a reward. A preference records each reward so it is paid once. pointTotal counts
 * rewards paid while this activity instance lives, and the first two items check it before adding
 * gold.
 */
package com.tellaza.guesswordv3;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class ShopActivity extends Activity implements View.OnClickListener {
    /**
     * Starts at 0 for each new activity instance. It only grows in onResume, by 100 or 150 when a
     * reward is paid.
     */
    private int pointTotal;
    private TextView tvScore;
    final Handler mHandler = new Handler();
    /**
     * Set by the market items before leaving the screen. onResume reads it and clears it.
     */
    private boolean isHaoping = false;
    private boolean isGuessxhy = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop);
        MobclickAgent.updateOnlineConfig(this);
        this.tvScore = (TextView) findViewById(R.id.tvPer);
        findViewById(R.id.item1).setOnClickListener(this);
        findViewById(R.id.item2).setOnClickListener(this);
        findViewById(R.id.item3).setOnClickListener(this);
        findViewById(R.id.item4).setOnClickListener(this);
        findViewById(R.id.tvBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShopActivity.this.finish();
            }
        });
        // Online config switch that shows the third shop item
        String item3 = MobclickAgent.getConfigParams(this, "v3_14_xiaomi");
        // The item keeps its layout visibility unless the config value is exactly "1".
        if (item3.equals("1")) {
            findViewById(R.id.item3).setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        if (this.isHaoping) {
            // The "haoping" preference makes this reward one-time. For example, a stored balance
            // of 40 becomes 140, and later returns only clear the flag.
            if (!Utils.getPreference(this, "haoping")) {
                int score = Utils.getGoldPreferences(this);
                this.pointTotal += 100;
                Utils.setGoldPreferences(this, score + 100);
                Utils.setPreferences(this, "haoping", true);
            }
            this.isHaoping = false;
        }
        if (this.isGuessxhy) {
            // The reward depends on the package being installed at resume time. The flag is
            // cleared either way, so the user must tap item3 again to get another check.
            if (isAvilible(this, "com.tellaza.guessword")) {
                if (!Utils.getPreference(this, "guessword1")) {
                    int score = Utils.getGoldPreferences(this);
                    this.pointTotal += 150;
                    Utils.setGoldPreferences(this, score + 150);
                    Utils.setPreferences(this, "guessword1", true);
                }
            }
            this.isGuessxhy = false;
        }
        super.onResume();
    }

    /**
     * Scans every installed package and compares names ignoring case. An empty list returns false.
     */
    private boolean isAvilible(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        for (int i = 0; i < pinfo.size(); i++) {
            if (pinfo.get(i).packageName.equalsIgnoreCase(packageName)) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item1:
                // pointTotal is compared here but left unchanged. The purchase adds 100 to the
                // stored gold.
                if (this.pointTotal >= 100) {
                    int score = Utils.getGoldPreferences(this);
                    Utils.setGoldPreferences(this, score + 100);
                    Toast.makeText(this, "购买成功", Toast.LENGTH_SHORT).show();
                    return;
                }
                return;
            case R.id.item2:
                // 250 is reached only when both rewards were paid in this instance (100 + 150).
                // The purchase then adds 200.
                if (this.pointTotal >= 250) {
                    int score = Utils.getGoldPreferences(this);
                    Utils.setGoldPreferences(this, score + 200);
                    Toast.makeText(this, "购买成功", Toast.LENGTH_SHORT).show();
                    return;
                }
                return;
            case R.id.item3:
                Uri uri = Uri.parse("market://details?id=com.tellaza.guessword");
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    this.isGuessxhy = true;
                    startActivity(it);
                    return;
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this, "找不到软件市场!", Toast.LENGTH_SHORT).show();
                    return;
                }
            case R.id.item4:
                Uri uri2 = Uri.parse("market://details?id=com.tellaza.guesswordv3");
                Intent it2 = new Intent(Intent.ACTION_VIEW, uri2);
                try {
                    startActivity(it2);
                    // Set only after startActivity returns, so a launch that throws leaves the
                    // flag false.
                    this.isHaoping = true;
                    return;
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this, "找不到软件市场!", Toast.LENGTH_SHORT).show();
                    return;
                }
            default:
                return;
        }
    }
}
