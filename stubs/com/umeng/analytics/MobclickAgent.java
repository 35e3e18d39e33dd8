/*
 * Stand-in for the Umeng analytics agent, whose online parameters switch parts of the game on and
 * off. No service is reached: the parameters are read from the app's own SharedPreferences file
 * "umeng_online_config", where a run or a test sets them.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	private static final String STORE = "umeng_online_config";

	/** The service would refresh the parameters here; the local store needs no refresh. */
	public static void updateOnlineConfig(Context context) {
	}

	/** The online parameter of this name, or "" when it is not set. */
	public static String getConfigParams(Context context, String key) {
		return context.getSharedPreferences(STORE, Context.MODE_PRIVATE).getString(key, "");
	}
}
