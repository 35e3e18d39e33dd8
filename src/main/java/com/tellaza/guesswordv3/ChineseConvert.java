/*
 * Supports traditional-character display: isTaiwan tests the locale's country code for TW, and
 * conversion delegates to opencc4j's ZhConverterUtil.toTraditional.
 */
package com.tellaza.guesswordv3;

import android.content.Context;

import com.github.houbb.opencc4j.util.ZhConverterUtil;

public class ChineseConvert {

	public static boolean isTaiwan(Context context) {
		return "TW".equals(context.getResources().getConfiguration().locale.getCountry());
	}

	public static String convertToTraditionalized(String s) {
		return ZhConverterUtil.toTraditional(s);
	}
}
