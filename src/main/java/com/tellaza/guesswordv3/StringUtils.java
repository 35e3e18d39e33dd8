/*
 * True for null or the zero-length string; whitespace counts as text.
 */
package com.tellaza.guesswordv3;

public class StringUtils {

	public static boolean isEmpty(String s) {
		return s == null || s.equals("");
	}
}
