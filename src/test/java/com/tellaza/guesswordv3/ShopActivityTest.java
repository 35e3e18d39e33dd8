/*
 * Checks the shop's gold items under Robolectric, each test starting with no saved gold. The tests
 * pin an order: item1 and item2 pay nothing until the one-off review reward of item4 has been
 * claimed, and the one-off rewards of item4 and item3 each pay only once.
 */
package com.tellaza.guesswordv3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShopActivityTest {

	private Context context = RuntimeEnvironment.getApplication();
	private ActivityController<ShopActivity> controller;
	private ShopActivity activity;

	private void start() {
		controller = Robolectric.buildActivity(ShopActivity.class).setup();
		activity = controller.get();
	}

	/** Taps a shop item; a market page it opens is left again at once. */
	private void tap(int item) {
		activity.findViewById(item).performClick();
		controller.pause().resume();
	}

	/**
	 * The same switch key turns the game's ad banner on; here it makes item3 visible.
	 */
	private void switchItem3On() {
		context.getSharedPreferences("umeng_online_config", Context.MODE_PRIVATE).edit()
				.putString("v3_14_xiaomi", "1").commit();
	}

	/**
	 * The review pays 100 once, after which item1 adds another 100, from 100 to 200, with the
	 * success toast.
	 */
	@Test
	public void reviewPaysOnceAndThenItem1BuysGold() {
		start();
		tap(R.id.item1);
		assertEquals(0, Utils.getGoldPreferences(context));
		assertNull(ShadowToast.getTextOfLatestToast());

		tap(R.id.item4);
		assertEquals("market://details?id=com.tellaza.guesswordv3",
				shadowOf(activity).getNextStartedActivity().getDataString());
		assertEquals(100, Utils.getGoldPreferences(context));
		tap(R.id.item4);
		assertEquals(100, Utils.getGoldPreferences(context));

		tap(R.id.item1);
		assertEquals(200, Utils.getGoldPreferences(context));
		assertEquals("购买成功", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * item3 first only opens the other game's market page, and once that package is installed it
	 * pays 150 once. item2 adds nothing until the review pays 100, then adds 200: 150 + 100 + 200
	 * = 450.
	 */
	@Test
	public void otherGamePaysOnceWhenInstalledAndThenItem2BuysGold() {
		switchItem3On();
		start();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.item3).getVisibility());
		tap(R.id.item3);
		assertEquals("market://details?id=com.tellaza.guessword",
				shadowOf(activity).getNextStartedActivity().getDataString());
		assertEquals(0, Utils.getGoldPreferences(context));

		PackageInfo other = new PackageInfo();
		other.packageName = "com.tellaza.guessword";
		shadowOf(context.getPackageManager()).installPackage(other);
		tap(R.id.item3);
		assertEquals(150, Utils.getGoldPreferences(context));
		tap(R.id.item3);
		assertEquals(150, Utils.getGoldPreferences(context));

		tap(R.id.item2);
		assertEquals(150, Utils.getGoldPreferences(context));
		tap(R.id.item4);
		tap(R.id.item2);
		assertEquals(450, Utils.getGoldPreferences(context));
	}

	@Test
	public void item3HiddenWithoutTheSwitchNoMarketAndBack() {
		start();
		assertEquals(View.GONE, activity.findViewById(R.id.item3).getVisibility());
		// checkActivities makes Robolectric throw when no activity matches an intent, so the
		// market link fails, a toast is shown and no gold is paid.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		tap(R.id.item4);
		assertEquals("找不到软件市场!", ShadowToast.getTextOfLatestToast());
		assertEquals(0, Utils.getGoldPreferences(context));
		activity.findViewById(R.id.tvBack).performClick();
		assertTrue(activity.isFinishing());
	}
}
