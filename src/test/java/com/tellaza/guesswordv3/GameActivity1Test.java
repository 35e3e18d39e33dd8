/*
 * Drives the game screen under Robolectric and checks it through what it shows and saves, each
 * test starting with empty preferences. Every start builds a new activity into the shared
 * controller and activity fields and waits for its picture, and the helpers read that latest
 * screen, tap tiles, slots and dialog buttons, and inspect labels, gold, toasts, sounds and
 * started intents. Overall levels count from 0 and show as group-position with 40 per group.
 */
package com.tellaza.guesswordv3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobads.AdView;
import com.tellaza.guessword.database.DBHelper;
import com.tellaza.guessword.model.Question;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameActivity1Test {

	private Context context = RuntimeEnvironment.getApplication();
	private ActivityController<GameActivity1> controller;
	private GameActivity1 activity;

	/**
	 * setup drives create, start and resume; the previous activity is replaced rather than
	 * finished, and waitForPicture polls until the loading dialog closes or about five seconds
	 * pass.
	 */
	private void start(int level) throws Exception {
		Intent intent = new Intent(context, GameActivity1.class).putExtra("level", level);
		controller = Robolectric.buildActivity(GameActivity1.class, intent).setup();
		activity = controller.get();
		Start.waitForPicture();
	}

	private List<TextView> cells(int... rows) {
		return Start.cells(activity, rows);
	}

	private List<TextView> tiles() {
		return cells(R.id.chooseLayout1, R.id.chooseLayout2, R.id.chooseLayout3);
	}

	/** The first tile showing c, the one that a tip hides. */
	private TextView firstTile(String c) {
		for (TextView tile : tiles())
			if (tile.getText().toString().equals(c))
				return tile;
		return null;
	}

	private List<TextView> slots() {
		return cells(R.id.resultLayout);
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private String joined(List<TextView> cells) {
		StringBuilder sb = new StringBuilder();
		for (TextView cell : cells)
			sb.append(cell.getText());
		return sb.toString();
	}

	/** Taps the first shown tile with each character of the word. */
	private void spell(String word) {
		// Repeated characters use separate tiles since a tapped tile hides; a character with no
		// visible tile is skipped and its slot stays empty.
		for (char c : word.toCharArray()) {
			for (TextView tile : tiles()) {
				if (tile.getVisibility() == View.VISIBLE && tile.getText().toString().equals(String.valueOf(c))) {
					tile.performClick();
					break;
				}
			}
		}
	}

	private Dialog latestDialog() {
		return ShadowDialog.getLatestDialog();
	}

	private void clickInDialog(int id) throws Exception {
		latestDialog().findViewById(id).performClick();
		Start.waitForPicture();
	}

	/**
	 * Non-null only while the latest dialog shows and holds tvAnswer; the tests expect the stored
	 * answer there even when another accepted order was spelled.
	 */
	private String rightAnswer() {
		Dialog dialog = latestDialog();
		return dialog.isShowing() && dialog.findViewById(R.id.tvAnswer) != null
				? ((TextView) dialog.findViewById(R.id.tvAnswer)).getText().toString() : null;
	}

	/**
	 * Reads the private musicPlay field and its soundPool by reflection, then counts the plays
	 * Robolectric's shadow recorded.
	 */
	private int soundsPlayed() {
		SoundPool pool = ReflectionHelpers.getField(ReflectionHelpers.getField(activity, "musicPlay"), "soundPool");
		return ReflectionHelpers.<List<?>>getField(shadowOf(pool), "playedSounds").size();
	}

	/**
	 * getNextStartedActivity removes the intent it returns, so repeated calls walk the started
	 * intents and end in null.
	 */
	private String startedActivity() {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		return intent == null ? null : intent.getComponent().getClassName();
	}

	/**
	 * Level 45 shows 2-6: 45 / 40 = 1 picks the second group and 45 % 40 = 5 its sixth question;
	 * the 24 tiles must hold every character for the four empty slots.
	 */
	@Test
	public void startShowsTheBoardOfTheOverallLevel() throws Exception {
		start(45);
		assertEquals("2-6", text(R.id.tvLevel));
		assertEquals("0", text(R.id.tvGold));
		assertTrue(ShadowDialog.getShownDialogs().get(0) instanceof ProgressDialog);
		assertNotNull(((ImageView) activity.findViewById(R.id.imageView1)).getDrawable());
		assertEquals("", joined(slots()));
		assertEquals(4, slots().size());
		assertEquals(24, tiles().size());
		String tiles = joined(tiles());
		for (char c : "草木皆兵".toCharArray())
			assertTrue(tiles.indexOf(c) >= 0);
	}

	/**
	 * With no level extra the screen opens at 1-1, like level 0; the level-1 picture should decode
	 * 96 pixels wide.
	 */
	@Test
	public void startWithoutLevelAndThePictureFallbackToJpg() throws Exception {
		controller = Robolectric.buildActivity(GameActivity1.class).setup();
		activity = controller.get();
		assertEquals("1-1", text(R.id.tvLevel));
		start(1);
		assertEquals("1-2", text(R.id.tvLevel));
		BitmapDrawable picture = (BitmapDrawable) ((ImageView) activity.findViewById(R.id.imageView1)).getDrawable();
		assertEquals(96, picture.getBitmap().getWidth());
	}

	/**
	 * A tapped tile fills the first slot and hides; tapping the slot empties it and shows the tile
	 * again, one sound per tap.
	 */
	@Test
	public void pickTileThenClearSlot() throws Exception {
		start(0);
		TextView tile = tiles().get(5);
		String c = tile.getText().toString();
		tile.performClick();
		assertEquals(c, slots().get(0).getText().toString());
		assertEquals(View.INVISIBLE, tile.getVisibility());
		assertEquals(1, soundsPlayed());

		slots().get(0).performClick();
		assertEquals("", slots().get(0).getText().toString());
		assertEquals(View.VISIBLE, tile.getVisibility());
		assertEquals(2, soundsPlayed());
	}

	/**
	 * The first solve of level 0 pays 5 gold, and the sound count reaches 5, four tile taps plus
	 * one more; solving level 0 again pays nothing, so gold stays 5.
	 */
	@Test
	public void rightAnswerShowsDialogAndPaysGoldForANewRecordOnly() throws Exception {
		start(0);
		spell("一心一意");
		assertEquals("一心一意", rightAnswer());
		assertEquals("心思专一，没有别的念头。",
				((TextView) latestDialog().findViewById(R.id.tvExplain)).getText().toString());
		assertEquals(5, Utils.getGoldPreferences(context));
		assertEquals("5", text(R.id.tvGold));
		assertEquals(5, soundsPlayed());

		start(0);
		spell("一心一意");
		assertEquals("一心一意", rightAnswer());
		assertEquals(5, Utils.getGoldPreferences(context));
	}

	@Test
	public void alternativeAnswersAreAccepted() throws Exception {
		start(1);
		spell("万水千山");
		assertEquals("千山万水", rightAnswer());
		start(21);
		spell("翻天覆地");
		assertEquals("天翻地覆", rightAnswer());
	}

	/**
	 * A full board in the wrong order gives no result dialog, a toast, and an animation on the
	 * last slot.
	 */
	@Test
	public void wrongAnswerToastsAndShakesTheSlots() throws Exception {
		start(0);
		spell("一一心意");
		assertNull(rightAnswer());
		assertEquals("回答错误", ShadowToast.getTextOfLatestToast());
		assertNotNull(slots().get(3).getAnimation());
	}

	/**
	 * Next after 0 shows 1-2 and dismisses the dialog; after 39, the end of group 1, it shows 2-1;
	 * after 79, the last level of two groups, it stays on 2-40 and toasts over_answer.
	 */
	@Test
	public void nextQuestionStepsToTheNextGroupAndEndsAfterTheLast() throws Exception {
		start(0);
		spell("一心一意");
		Dialog right = latestDialog();
		clickInDialog(R.id.btnNext);
		assertEquals("1-2", text(R.id.tvLevel));
		assertFalse(right.isShowing());

		start(39);
		spell("自相矛盾");
		clickInDialog(R.id.btnNext);
		assertEquals("2-1", text(R.id.tvLevel));

		start(79);
		spell("一举两得");
		clickInDialog(R.id.btnNext);
		assertEquals("2-40", text(R.id.tvLevel));
		assertEquals(context.getString(R.string.over_answer), ShadowToast.getTextOfLatestToast());
	}

	/**
	 * A record of 80 means solving level 0 sets no new record, so as in the record test it should
	 * pay nothing; 100 gold ending at 0 makes the reveal cost 100, and at 0 gold confirming opens
	 * ShopActivity.
	 */
	@Test
	public void revealWithEnoughGoldChargesAndWithTooLittleOpensTheShop() throws Exception {
		Utils.setGlobePreferences(context, 80);
		Utils.setGoldPreferences(context, 100);
		start(0);
		activity.findViewById(R.id.ivDelete).performClick();
		assertEquals("使  用", ((TextView) latestDialog().findViewById(R.id.btnConfirn)).getText().toString());
		clickInDialog(R.id.btnConfirn);
		assertEquals("一心一意", rightAnswer());
		assertEquals(0, Utils.getGoldPreferences(context));
		assertEquals("0", text(R.id.tvGold));

		activity.findViewById(R.id.ivDelete).performClick();
		assertEquals("获取金币", ((TextView) latestDialog().findViewById(R.id.btnConfirn)).getText().toString());
		clickInDialog(R.id.btnConfirn);
		assertEquals(ShopActivity.class.getName(), startedActivity());
	}

	/**
	 * With 50 gold and three characters placed, the tip fills slot 4 and hides the first matching
	 * tile, completing the answer; 50 minus the tip plus the 5-gold reward leaves 5, so a tip
	 * costs 50. At level 1 the 5 gold left is too little, so nothing is placed and ShopActivity
	 * opens.
	 */
	@Test
	public void tipFillsTheNextSlotAndCompletesTheAnswer() throws Exception {
		Utils.setGoldPreferences(context, 50);
		start(0);
		spell("一心一");
		activity.findViewById(R.id.ivTip).performClick();
		clickInDialog(R.id.btnConfirn);
		assertEquals("意", slots().get(3).getText().toString());
		assertEquals(View.INVISIBLE, firstTile("意").getVisibility());
		assertEquals("一心一意", rightAnswer());
		assertEquals(5, Utils.getGoldPreferences(context));

		start(1);
		activity.findViewById(R.id.ivTip).performClick();
		clickInDialog(R.id.btnConfirn);
		assertEquals("", joined(slots()));
		assertEquals(ShopActivity.class.getName(), startedActivity());
	}

	/**
	 * The screenshot goes to GuessWord/cache.png in external storage, and the chooser's wrapped
	 * send intent carries that file's Uri as EXTRA_STREAM.
	 */
	@Test
	public void shareWritesTheScreenshotAndOpensAChooser() throws Exception {
		start(0);
		activity.findViewById(R.id.ivShare).performClick();
		File file = new File(Environment.getExternalStorageDirectory(), "GuessWord/cache.png");
		assertTrue(file.length() > 0);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Uri.fromFile(file), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	/**
	 * Reading the chooser consumes its intent, so after remove-ads moves on to 1-2 the next intent
	 * left is the one for ShopActivity.
	 */
	@Test
	public void shareAndRemoveAdsFromTheRightDialog() throws Exception {
		start(0);
		spell("一心一意");
		clickInDialog(R.id.btnShare);
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
		clickInDialog(R.id.tvDelAd);
		assertEquals("1-2", text(R.id.tvLevel));
		assertEquals(ShopActivity.class.getName(), startedActivity());
	}

	@Test
	public void backGoldAndResume() throws Exception {
		start(0);
		activity.findViewById(R.id.tvGold).performClick();
		assertEquals(ShopActivity.class.getName(), startedActivity());
		Utils.setGoldPreferences(context, 30);
		controller.pause().resume();
		assertEquals("30", text(R.id.tvGold));
		activity.findViewById(R.id.tvBack).performClick();
		assertTrue(activity.isFinishing());
	}

	/**
	 * No banner by default; once the online-config preferences hold "1" for the switch key, a
	 * fresh start adds an AdView, and the delad flag removes it again.
	 */
	@Test
	public void adBannerOnlyWhenSwitchedOnAndNotRemoved() throws Exception {
		start(0);
		ViewGroup ads = activity.findViewById(R.id.adViewLayout);
		assertEquals(0, ads.getChildCount());

		context.getSharedPreferences("umeng_online_config", Context.MODE_PRIVATE).edit()
				.putString("v3_14_xiaomi", "1").commit();
		start(0);
		ads = activity.findViewById(R.id.adViewLayout);
		assertTrue(ads.getChildAt(0) instanceof AdView);

		Utils.setPreferences(context, "delad", true);
		start(0);
		assertEquals(0, ((ViewGroup) activity.findViewById(R.id.adViewLayout)).getChildCount());
	}

	/**
	 * Under the zh-rTW qualifier the tiles and a 50-gold tip use traditional characters, and
	 * spelling with them solves the question while the dialog shows the stored answer.
	 */
	@Test
	@Config(qualifiers = "zh-rTW")
	public void taiwanLocaleUsesTraditionalCharacters() throws Exception {
		start(1);
		assertTrue(joined(tiles()).contains("萬"));
		spell("千山萬水");
		assertEquals("千山万水", rightAnswer());

		Utils.setGoldPreferences(context, 50);
		start(1);
		spell("千山");
		activity.findViewById(R.id.ivTip).performClick();
		clickInDialog(R.id.btnConfirn);
		assertEquals("萬", slots().get(2).getText().toString());
		assertEquals(View.INVISIBLE, firstTile("萬").getVisibility());
		spell("水");
		assertEquals("千山万水", rightAnswer());
	}

	/**
	 * Ids 1 to 80 cover both groups of 40; every call must give five rows, none with the asked id.
	 */
	@Test
	public void queryRandGivesFiveOtherQuestions() {
		DBHelper db = new DBHelper(context);
		for (int id = 1; id <= 80; id++) {
			List<Question> others = db.queryRand(id);
			assertEquals(5, others.size());
			for (Question q : others)
				assertTrue(q.getId() != id);
		}
	}
}
