/*
 * Runs one round of a picture word-guessing game. The level number from the intent picks a group
 * of 40 questions and a position in it. loadNext shows that question's picture, one empty slot per
 * answer character and 24 shuffled character tiles taken from the answer and from random other
 * answers. Tapping a tile fills the first free slot, and tapping a filled slot returns its tile;
 * filling the fourth slot runs checkAnswer, whose correct case opens a dialog that may save a new
 * record and add gold. Gold lives in preferences and buys a revealed answer or one character, and
 * share sends a saved screenshot.
 */
package com.tellaza.guesswordv3;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobads.AdView;
import com.baidu.mobads.AdViewListener;
import com.tellaza.guessword.database.DBHelper;
import com.tellaza.guessword.model.Question;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;

public class GameActivity1 extends Activity implements OnClickListener {

	private DisplayMetrics displayMetrics;
	private LinearLayout resultLayout, chooseLayout1, chooseLayout2, chooseLayout3;
	private ImageView imageView;
	private Bitmap bmp;
	private Question question;
	private MusicPlayer musicPlay;
	/**
	 * Sound ids registered in initSound and passed to musicPlay.play; each handler plays its sound
	 * only when the sound preference is on.
	 */
	public static final int ID_SOUND_ENTER = 0;
	public static final int ID_SOUND_CANCEL = 1;
	public static final int ID_SOUND_COIN = 2;
	/**
	 * Letters for the 24 tiles in row order: entries 0-7 fill the first row, 8-15 the second and
	 * 16-23 the third, so index i matches tvList.get(i).
	 */
	private String[] abcArray = new String[24];
	/**
	 * The current guess, one entry per answer character; loadNext replaces it with an array of the
	 * answer's length filled with "", and an empty entry marks a free slot.
	 */
	private String[] chooseList = new String[4];
	/**
	 * Slot views for the current answer, indexed like chooseList; with four entries, answers may
	 * have at most four characters.
	 */
	private TextView[] textView = new TextView[4];
	/**
	 * Set by getAssetBmp's worker thread and cleared on the UI thread after the picture is shown.
	 */
	private boolean isLoading = false;
	private File destTemp;
	private TextView tvLevel, tvGold;
	/**
	 * Before loadNext runs this is a 0-based index into questionList; loadNext uses it and then
	 * adds one, so afterwards it is the 1-based number shown in tvLevel. group is 0-based while
	 * DBHelper groups start at 1.
	 */
	private int level = -1;
	private int group;
	private DBHelper dbHelper;
	private List<Question> questionList;
	/**
	 * For each filled slot, the tile that was hidden when it was filled, so clearing the slot can
	 * show that tile again.
	 */
	private TextView[] hideTextView = new TextView[4];
	/**
	 * Counts question loads modulo 5 in loadNext.
	 */
	private int adcount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game);
		displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		resultLayout = (LinearLayout) findViewById(R.id.resultLayout);
		chooseLayout1 = (LinearLayout) findViewById(R.id.chooseLayout1);
		chooseLayout2 = (LinearLayout) findViewById(R.id.chooseLayout2);
		chooseLayout3 = (LinearLayout) findViewById(R.id.chooseLayout3);
		findViewById(R.id.tvBack).setOnClickListener(this);
		findViewById(R.id.tvGold).setOnClickListener(this);
		findViewById(R.id.ivDelete).setOnClickListener(this);
		findViewById(R.id.ivTip).setOnClickListener(this);
		findViewById(R.id.ivShare).setOnClickListener(this);
		imageView = (ImageView) findViewById(R.id.imageView1);
		tvLevel = (TextView) findViewById(R.id.tvLevel);
		tvGold = (TextView) findViewById(R.id.tvGold);
		dbHelper = new DBHelper(this);

		// The global level number splits into a 0-based group of 40 and a position in it; e.g. 85
		// gives group 2 and level 5, so group 3 is queried and loadNext shows question index 5
		// labelled "3-6".
		int chooseLevel = getIntent().getIntExtra("level", 0);
		group = chooseLevel / 40;
		level = chooseLevel % 40;

		questionList = dbHelper.queryGroup(group + 1);
		
		int gold = Utils.getGoldPreferences(this);
		tvGold.setText(gold + "");

		// loadNext needs questionList, the layouts and displayMetrics set above.
		loadNext();

		initSound(this);
		// 未去掉广告且在线参数开启时才加载广告
		if (!Utils.getPreference(this, "delad")
				&& MobclickAgent.getConfigParams(this, "v3_14_xiaomi").equals("1")) {
			init();
		}
	}

	/** 加载广告条 **/
	private void init() {

		// The ad view only logs its callbacks and is added to adViewLayout; nothing else in the
		// game reads them.
		final AdView adView = new AdView(this);
		adView.setListener(new AdViewListener() {

			@Override
			public void onAdSwitch() {
				Log.w("", "onAdSwitch");
			}

			@Override
			public void onAdShow(JSONObject info) {
				Log.w("", "onAdShow " + info.toString());
			}

			@Override
			public void onAdReady(AdView adView) {
				Log.w("", "onAdReady " + adView);
			}

			@Override
			public void onAdFailed(String reason) {
				Log.w("", "onAdFailed " + reason);
			}

			@Override
			public void onAdClick(JSONObject info) {
				Log.w("", "onAdClick " + info.toString());
			}

			@Override
			public void onVideoStart() {
				Log.w("", "onVideoStart");
			}

			@Override
			public void onVideoFinish() {
				Log.w("", "onVideoFinish");
			}

			@Override
			public void onVideoClickAd() {
				Log.w("", "onVideoFinish");
			}

			@Override
			public void onVideoClickClose() {
				Log.w("", "onVideoFinish");
			}

			@Override
			public void onVideoClickReplay() {
				Log.w("", "onVideoFinish");
			}

			@Override
			public void onVideoError() {
				Log.w("", "onVideoFinish");
			}
		});

		LinearLayout adViewLayout = (LinearLayout) findViewById(R.id.adViewLayout);
		adViewLayout.addView(adView);

	}

	/**
	 * 
	 * 初始化声音
	 */
	public void initSound(Context context) {
		musicPlay = new MusicPlayer();
		musicPlay.initSounds(context);
		musicPlay.loadSfx(ID_SOUND_ENTER, "sound/enter.wav");
		musicPlay.loadSfx(ID_SOUND_CANCEL, "sound/cancel.wav");
		musicPlay.loadSfx(ID_SOUND_COIN, "sound/coin.wav");
	}

	/**
	 * Rebuilds three tile rows of eight from abcArray, each tile square at a ninth of the screen
	 * width. A tile's tag holds its letter, which chooseOnClickListener copies into a slot, and
	 * tvList collects tiles in abcArray order so an index into abcArray also finds its tile.
	 */
	private void initItem() {
		int w = displayMetrics.widthPixels / 9;
		chooseLayout1.removeAllViews();
		tvList = new ArrayList<TextView>();
		for (int i = 0; i < 8; i++) {
			View view = LayoutInflater.from(this).inflate(R.layout.abc_item, null);
			TextView tvAbc = (TextView) view.findViewById(R.id.textView1);
			tvAbc.setLayoutParams(new FrameLayout.LayoutParams(w, w));
			tvAbc.setText(abcArray[i]);
			chooseLayout1.addView(view);
			tvAbc.setTag(abcArray[i]);
			tvAbc.setOnClickListener(chooseOnClickListener);
			tvList.add(tvAbc);
		}
		chooseLayout2.removeAllViews();
		for (int i = 0; i < 8; i++) {
			View view = LayoutInflater.from(this).inflate(R.layout.abc_item, null);
			TextView tvAbc = (TextView) view.findViewById(R.id.textView1);
			tvAbc.setLayoutParams(new FrameLayout.LayoutParams(w, w));
			tvAbc.setText(abcArray[i + 8]);
			tvAbc.setTag(abcArray[i + 8]);
			chooseLayout2.addView(view);
			tvAbc.setOnClickListener(chooseOnClickListener);
			tvList.add(tvAbc);
		}
		chooseLayout3.removeAllViews();
		for (int i = 0; i < 8; i++) {
			View view = LayoutInflater.from(this).inflate(R.layout.abc_item, null);
			TextView tvAbc = (TextView) view.findViewById(R.id.textView1);
			tvAbc.setLayoutParams(new FrameLayout.LayoutParams(w, w));
			tvAbc.setText(abcArray[i + 16]);
			tvAbc.setTag(abcArray[i + 16]);
			chooseLayout3.addView(view);
			tvAbc.setOnClickListener(chooseOnClickListener);
			tvList.add(tvAbc);
		}
	}

	/**
	 * Tiles in the order initItem adds them; rebuilt for each question.
	 */
	List<TextView> tvList;

	/**
	 * Puts the tapped tile's letter into the first empty one of slots 0 to 3 and hides the tile,
	 * remembering it in hideTextView so the slot can restore it. When all four slots are already
	 * full the tap changes nothing, but the enter sound still plays.
	 */
	OnClickListener chooseOnClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			String value = v.getTag().toString();
			if (StringUtils.isEmpty(chooseList[0])) {
				chooseList[0] = value;
				textView[0].setText(value);
				hideTextView[0] = (TextView) v;
				v.setVisibility(View.INVISIBLE);
			} else if (StringUtils.isEmpty(chooseList[1])) {
				chooseList[1] = value;
				textView[1].setText(value);
				hideTextView[1] = (TextView) v;
				v.setVisibility(View.INVISIBLE);
			} else if (StringUtils.isEmpty(chooseList[2])) {
				chooseList[2] = value;
				textView[2].setText(value);
				hideTextView[2] = (TextView) v;
				v.setVisibility(View.INVISIBLE);
			} else if (StringUtils.isEmpty(chooseList[3])) {
				chooseList[3] = value;
				textView[3].setText(value);
				// For the fourth slot the answer is checked before the tile is recorded and
				// hidden; a correct answer opens the result dialog at this point.
				checkAnswer(chooseList);
				hideTextView[3] = (TextView) v;
				v.setVisibility(View.INVISIBLE);
			}
			if (Utils.getSoundPreferences(GameActivity1.this))
				musicPlay.play(ID_SOUND_ENTER, 0);
		}
	};

	/**
	 * Set when showDeleteOneDialog opens and read by its button, so the gold check is the one made
	 * when the dialog was shown.
	 */
	boolean isNone = false;

	private void loadNext() {
		// After the 40th question of a group, moves to the first question of the next group. The
		// end check comes after this rollover, so when group reaches Constant.totalGroup the toast
		// shows and the previous question stays on screen.
		if (level == 40) {
			level = 0;
			group = group + 1;
			questionList = dbHelper.queryGroup(group + 1);
		}
		if (group == Constant.totalGroup) {
			Toast.makeText(this, R.string.over_answer, Toast.LENGTH_SHORT).show();
			return;
		}
		question = questionList.get(level);
		level = level + 1;
		tvLevel.setText((group + 1) + "-" + level);
		String answer1 = question.getAnswer1();
		int length = answer1.length();
		// Resizes the guess to the answer length; every entry starts as "" so the slot and tile
		// handlers treat it as free.
		chooseList = new String[length];
		for (int i = 0; i < length; i++) {
			chooseList[i] = "";
		}
		resultLayout.removeAllViews();
		getAssetBmp(question.getPic());
		int w = displayMetrics.widthPixels / 9;
		for (int i = 0; i < length; i++) {
			View view = LayoutInflater.from(this).inflate(R.layout.abc_item, null);
			TextView tvAbc = (TextView) view.findViewById(R.id.textView1);
			tvAbc.setLayoutParams(new FrameLayout.LayoutParams(w, w));
			tvAbc.setTextColor(Color.WHITE);
			tvAbc.setBackgroundResource(R.drawable.rect_black_selector);
			// Each slot's tag is its index, which its click handler parses back to find the
			// chooseList and textView entries to clear.
			tvAbc.setTag(i);
			resultLayout.addView(view);
			textView[i] = tvAbc;
			tvAbc.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String value = v.getTag().toString();
					int p = Integer.parseInt(value);
					// Tapping an empty slot only plays the cancel sound; a filled slot is emptied
					// and its tile shown again.
					if (!StringUtils.isEmpty(chooseList[p])) {
						chooseList[p] = "";
						textView[p].setText("");
						hideTextView[p].setVisibility(View.VISIBLE);
					}
					if (Utils.getSoundPreferences(GameActivity1.this))
						musicPlay.play(ID_SOUND_CANCEL, 0);
				}
			});
		}
		// If queryRand returns null, abcArray and the tile rows keep the previous question's
		// letters.
		List<Question> rdList = dbHelper.queryRand(question.getId());
		if (rdList != null) {
			// The pool is the answer's characters followed by those of the random answers.
			// initItem shows 24 entries, so a pool of exactly 24, such as a four-character answer
			// plus five four-character answers, fills every tile.
			StringBuilder sb = new StringBuilder();
			sb.append(question.getAnswer1());
			for (Question q : rdList) {
				sb.append(q.getAnswer1());
			}
			char[] array = sb.toString().toCharArray();
			List<String> list = new ArrayList<String>();
			for (int i = 0; i < array.length; i++) {
				list.add(String.valueOf(array[i]));
			}
			// Each pass picks one remaining character at random and removes it, so every pool
			// character lands in abcArray exactly once in random order; in the Taiwan setting each
			// is converted to traditional form as it is stored.
			Random random = new Random();
			for (int i = 0; i < array.length; i++) {
				int index = random.nextInt(list.size());
				if (ChineseConvert.isTaiwan(this)) {
					abcArray[i] = ChineseConvert.convertToTraditionalized(list.get(index));
				} else {
					abcArray[i] = list.get(index);
				}
				list.remove(index);
			}
			initItem();
		}
		adcount = adcount + 1;

		if (adcount == 5)
			adcount = 0;
	}

	/**
	 * Joins the slot letters and compares them with answer1, and with answer2 and answer3 when
	 * those are not empty. In the Taiwan setting all answers are converted to traditional form
	 * first, matching the converted tiles. A wrong guess toasts and shakes every slot but leaves
	 * the letters in place.
	 */
	private void checkAnswer(String[] chooseList) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < chooseList.length; i++) {
			sb.append(chooseList[i]);
		}
		String answer1 = question.getAnswer1();
		String answer2 = question.getAnswer2();
		String answer3 = question.getAnswer3();
		if (ChineseConvert.isTaiwan(this)) {
			answer1 = ChineseConvert.convertToTraditionalized(answer1);
			if (!StringUtils.isEmpty(answer2)) {
				answer2 = ChineseConvert.convertToTraditionalized(answer2);
			}
			if (!StringUtils.isEmpty(answer3)) {
				answer3 = ChineseConvert.convertToTraditionalized(answer3);
			}
		}
		if (answer1.equals(sb.toString())
				|| (!StringUtils.isEmpty(answer2) && answer2.equals(sb.toString()))
				|| (!StringUtils.isEmpty(answer3) && answer3.equals(sb.toString()))) {
			// The dialog shows answer1 as stored, even when answer2 or answer3 matched.
			showRightDialog(question.getAnswer1());
		} else {
			Toast.makeText(getBaseContext(), "回答错误", Toast.LENGTH_SHORT).show();
			Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
			for (TextView tv : textView) {
				tv.startAnimation(shake);
			}
		}
	}

	/**
	 * level is already 1-based here, so level + group * 40 is the global number of the question
	 * just solved; e.g. group 2, level 6 gives 86. Only a number above the stored record saves a
	 * new record and adds 5 gold, so replaying solved questions earns nothing.
	 */
	private void showRightDialog(String answer) {
		int recordLevel = Utils.getGlobePreferences(this);
		if (level + group * 40 > recordLevel) {
			Utils.setGlobePreferences(this, level + group * 40);
			int gold = Utils.getGoldPreferences(this);
			gold = gold + 5;
			Utils.setGoldPreferences(GameActivity1.this, gold);
			tvGold.setText(gold + "");
		}
		// The dialog cannot be cancelled, so the player leaves through its next or shop button;
		// both load the next question before dismissing.
		final Dialog dialog = new Dialog(this, R.style.full_dialog);
		View layout = LayoutInflater.from(this).inflate(R.layout.right_dialog, null);
		TextView tvContent = (TextView) layout.findViewById(R.id.tvAnswer);
		tvContent.setText(answer);
		TextView tvExplain = (TextView) layout.findViewById(R.id.tvExplain);
		tvExplain.setText(question.getExplain());
		dialog.setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		layout.findViewById(R.id.btnNext).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadNext();
				dialog.dismiss();
			}
		});
		layout.findViewById(R.id.btnShare).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				share();
			}
		});
		layout.findViewById(R.id.tvDelAd).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadNext();
				// Request code 1 is the same one the gold counter uses to open the shop.
				startActivityForResult(new Intent(GameActivity1.this, ShopActivity.class), 1);
				dialog.dismiss();
			}
		});
		dialog.setCancelable(false);
		dialog.show();
		
		// The coin sound plays on every correct answer, whether or not gold was added.
		if (Utils.getSoundPreferences(GameActivity1.this))
			musicPlay.play(ID_SOUND_COIN, 0);
	}

	/**
	 * Decodes the picture off the UI thread and sets it on the UI thread. isLoading stays true for
	 * the whole load. If neither file opens, bmp keeps its previous value.
	 */
	private void getAssetBmp(final String pic) {

		final ProgressDialog progressDialog = ProgressDialog.show(GameActivity1.this, "",
				getResources().getString(R.string.load_pic));
		new Thread() {
			@Override
			public void run() {
				isLoading = true;
				InputStream is = null;
				try {
					// A missing PNG falls back to the JPG of the same name under img/; if that
					// also fails the outer catch logs it and is stays null.
					String filename = pic + ".png";
					try {
						is = getAssets().open("img/" + filename);
					} catch (FileNotFoundException e) {
						filename = pic + ".jpg";
						is = getAssets().open("img/" + filename);
					}
				} catch (IOException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (is != null) {
					bmp = BitmapFactory.decodeStream(is);
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				// The dismissal is posted whether or not a picture was decoded.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						progressDialog.dismiss();
						imageView.setImageBitmap(bmp);
						isLoading = false;
					}
				});
			}
		}.start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvBack:
			finish();
			break;
		case R.id.tvGold:
			startActivityForResult(new Intent(this, ShopActivity.class), 1);
			break;
		case R.id.ivDelete:
			showDeleteOneDialog(info);
			break;
		case R.id.ivTip:
			showDeleteOneDialog(tip);
			break;
		case R.id.ivShare:
			share();
			break;
		}
	}

	@Override
	protected void onResume() {
		// Rereads gold on every resume so the counter shows what preferences hold after returning
		// from another activity such as the shop.
		int gold = Utils.getGoldPreferences(this);
		tvGold.setText(gold + "");
		super.onResume();
	}

	/*
	 * 分享当前截屏
	 */
	private void share() {
		// saveFile writes the screenshot to GuessWord/cache.png on external storage, and the send
		// intent below points at that same path. An IOException while saving skips the share.
		Bitmap bitmap = shot(GameActivity1.this);
		try {
			saveFile(bitmap);
			File deDirDest = new File(Environment.getExternalStorageDirectory().getPath() + "/GuessWord/");
			if (!deDirDest.exists())// 指定的文件夹是否存在
				deDirDest.mkdirs();
			File f = new File(deDirDest, "cache.png");
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("image/png");
			Uri u = Uri.fromFile(f);
			intent.putExtra(Intent.EXTRA_STREAM, u);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(Intent.createChooser(intent, "分享"));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 截屏（去掉状态栏）
	 */
	private Bitmap shot(Activity activity) {

		// The decor view's drawing cache holds the whole window, status bar included; the crop
		// below drops the top statusBarHeight rows. With a 1920-pixel display height and a
		// 75-pixel status bar, the result is 1845 pixels tall at full display width.
		View view = activity.getWindow().getDecorView();
		view.setDrawingCacheEnabled(true);
		view.buildDrawingCache();
		Bitmap b1 = view.getDrawingCache();

		Rect frame = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		int statusBarHeight = frame.top;
		Log.i("TAG", "" + statusBarHeight);

		int width = activity.getWindowManager().getDefaultDisplay().getWidth();
		int height = activity.getWindowManager().getDefaultDisplay().getHeight();
		Bitmap b = Bitmap.createBitmap(b1, 0, statusBarHeight, width, height - statusBarHeight);
		// The crop has been made, so the cache is released.
		view.destroyDrawingCache();
		return b;

	}

	/*
	 * 保存到SD卡中
	 */
	public void saveFile(Bitmap bm) throws IOException {
		File dirFile = new File(Environment.getExternalStorageDirectory().getPath() + "/GuessWord/");
		if (!dirFile.exists())// 指定的文件夹是否存在
			dirFile.mkdir();
		// Always the same file, so each save replaces the previous screenshot.
		File myCaptureFile = new File(Environment.getExternalStorageDirectory().getPath() + "/GuessWord/"
				+ "cache.png");
		BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
		// PNG is lossless, so Bitmap.compress ignores the quality value 80.
		bm.compress(Bitmap.CompressFormat.PNG, 80, bos);// 压缩
		bos.flush();
		bos.close();
	}

	/**
	 * The types that onClick passes: info reveals the answer and tip gives one character.
	 */
	final static int info = 1;
	final static int tip = 2;

	/**
	 * info costs 100 gold and tip costs 50. isNone is decided when the dialog opens. If gold
	 * is short, the button leads to the shop instead.
	 */
	private void showDeleteOneDialog(final int type) {
		final Dialog dialog = new Dialog(this, R.style.mydialog);
		View view = LayoutInflater.from(this).inflate(R.layout.delete_dialog, null);
		dialog.setContentView(view);
		TextView textView = (TextView) view.findViewById(R.id.tvContent);
		Button button = (Button) view.findViewById(R.id.btnConfirn);
		int gold = Utils.getGoldPreferences(this);
		// Only info and tip set the text; any other type leaves the layout's default text and
		// isNone at its last value.
		switch (type) {
		case info:// 查看答案
			textView.setText("使用查看答案功能，将消耗100金币，确定使用？");
			if (gold >= 100) {
				button.setText("使  用");
				isNone = false;
			} else {
				isNone = true;
				button.setText("获取金币");
			}
			break;
		case tip:// 一个提示
			textView.setText("使用提示功能您将获得一个字母，将消耗50金币，确定使用？");
			if (gold >= 50) {
				button.setText("使  用");
				isNone = false;
			} else {
				isNone = true;
				button.setText("获取金币");
			}
			break;
		}
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isNone) {
					startActivityForResult(new Intent(GameActivity1.this, ShopActivity.class), 1);
				} else {
					switch (type) {
					case info: {// 查看答案
						String answer = question.getAnswer1();
						// showRightDialog may first add 5 gold for a new record, and gold is read
						// after that. For example, 100 gold becomes 105 and then 5. The charge is
						// taken only if enough gold remains.
						showRightDialog(answer);
						int gold = Utils.getGoldPreferences(GameActivity1.this);
						if (gold >= 100) {
							gold = gold - 100;
							Utils.setGoldPreferences(GameActivity1.this, gold);
						}
						tvGold.setText(gold + "");
						break;
					}
					case tip: {// 一个提示
						// Reveals the answer1 character for the first empty slot, converted as
						// checkAnswer converts it, and hides the first tile in abcArray with that
						// character. Gold is charged only while at least 50 remains.
						int gold = Utils.getGoldPreferences(GameActivity1.this);
						String answer1 = ChineseConvert.isTaiwan(GameActivity1.this)
								? ChineseConvert.convertToTraditionalized(question.getAnswer1()) : question.getAnswer1();
						// The four branches differ only in slot index: each fills the first empty
						// one of slots 0 to 3 with the matching character of answer1. With slots 0
						// and 1 filled, the hint is answer1.substring(2, 3).
						if (StringUtils.isEmpty(chooseList[0])) {
							String hint = answer1.substring(0, 1);
							GameActivity1.this.textView[0].setText(hint);
							chooseList[0] = hint;
							if (gold >= 50) {
								gold = gold - 50;
								Utils.setGoldPreferences(GameActivity1.this, gold);
							}
							// If no tile carries the hint character, the slot is still filled but
							// hideTextView keeps its previous entry for it.
							for (int i = 0; i < abcArray.length; i++) {
								if (hint.equals(abcArray[i])) {
									TextView t = tvList.get(i);
									t.setVisibility(View.INVISIBLE);
									hideTextView[0] = t;
									break;
								}
							}
						} else if (StringUtils.isEmpty(chooseList[1])) {
							String hint = answer1.substring(1, 2);
							GameActivity1.this.textView[1].setText(hint);
							chooseList[1] = hint;
							if (gold >= 50) {
								gold = gold - 50;
								Utils.setGoldPreferences(GameActivity1.this, gold);
							}
							for (int i = 0; i < abcArray.length; i++) {
								if (hint.equals(abcArray[i])) {
									TextView t = tvList.get(i);
									t.setVisibility(View.INVISIBLE);
									hideTextView[1] = t;
									break;
								}
							}
						} else if (StringUtils.isEmpty(chooseList[2])) {
							String hint = answer1.substring(2, 3);
							GameActivity1.this.textView[2].setText(hint);
							chooseList[2] = hint;
							if (gold >= 50) {
								gold = gold - 50;
								Utils.setGoldPreferences(GameActivity1.this, gold);
							}
							for (int i = 0; i < abcArray.length; i++) {
								if (hint.equals(abcArray[i])) {
									TextView t = tvList.get(i);
									t.setVisibility(View.INVISIBLE);
									hideTextView[2] = t;
									break;
								}
							}
						} else if (StringUtils.isEmpty(chooseList[3])) {
							String hint = answer1.substring(3, 4);
							GameActivity1.this.textView[3].setText(hint);
							chooseList[3] = hint;
							if (gold >= 50) {
								gold = gold - 50;
								Utils.setGoldPreferences(GameActivity1.this, gold);
							}
							for (int i = 0; i < abcArray.length; i++) {
								if (hint.equals(abcArray[i])) {
									TextView t = tvList.get(i);
									t.setVisibility(View.INVISIBLE);
									hideTextView[3] = t;
									break;
								}
							}
						}
						tvGold.setText(gold + "");
						// Filling the last slot by hint checks the answer just as choosing the
						// fourth tile does.
						if (!StringUtils.isEmpty(chooseList[0]) && !StringUtils.isEmpty(chooseList[1])
								&& !StringUtils.isEmpty(chooseList[2]) && !StringUtils.isEmpty(chooseList[3])) {
							checkAnswer(chooseList);
						}
						break;
					}
					}
				}
				// Every button path closes the dialog, including the one that opens the shop.
				dialog.dismiss();
			}
		});
		dialog.show();
	}
}
