/*
 * Null-safe emptiness check; whitespace-only text counts as non-empty.
 */
package com.jalsatra.sdk.privilegeshare.calculator.utils;

public class StringUtils {
	public static boolean isEmpty(CharSequence s) {
		if (s == null || s.length() == 0) {
			return true;
		} else {
			return false;
		}
	}
}
