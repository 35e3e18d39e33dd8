/*
 * Stand-in for the Baidu ad SDK's banner: a plain bar with a word on it, no network. It tells its
 * listener that the ad is ready when it is shown.
 */
package com.baidu.mobads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public class AdView extends TextView {

	private AdViewListener listener;

	public AdView(Context context) {
		super(context);
		setText("广告");
		setGravity(Gravity.CENTER);
		setTextColor(Color.WHITE);
		setBackgroundColor(Color.rgb(0x1E, 0x88, 0xE5));
		setPadding(0, 16, 0, 16);
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	public void setListener(AdViewListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (listener != null)
			listener.onAdReady(this);
	}
}
