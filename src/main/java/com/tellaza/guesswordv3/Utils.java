/*
 * Stores the player's state as keyed values in one private SharedPreferences file. Each setter
 * uses commit, which writes synchronously before returning. Defaults differ by key: gold and globe
 * read 0 when unset, sound reads true, and any flag read through getPreference reads false.
 */
package com.tellaza.guesswordv3;

import android.content.Context;
import android.content.SharedPreferences;

/** The player's gold, record and flags, kept in one SharedPreferences file. */
public class Utils {

	private static final String NAME = "guessword";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static int getGoldPreferences(Context context) {
		return prefs(context).getInt("gold", 0);
	}

	public static void setGoldPreferences(Context context, int gold) {
		prefs(context).edit().putInt("gold", gold).commit();
	}

	/** The highest overall level solved so far. */
	public static int getGlobePreferences(Context context) {
		return prefs(context).getInt("globe", 0);
	}

	public static void setGlobePreferences(Context context, int level) {
		prefs(context).edit().putInt("globe", level).commit();
	}

	public static boolean getSoundPreferences(Context context) {
		return prefs(context).getBoolean("sound", true);
	}

	/**
	 * Generic flags, such as the delad key the tests set to hide the ad banner.
	 */
	public static boolean getPreference(Context context, String key) {
		return prefs(context).getBoolean(key, false);
	}

	public static void setPreferences(Context context, String key, boolean value) {
		prefs(context).edit().putBoolean(key, value).commit();
	}
}
