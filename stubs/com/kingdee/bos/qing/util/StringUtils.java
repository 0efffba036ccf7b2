/*
 * Stand-in for the Qing library's string helpers.
 */
package com.kingdee.bos.qing.util;

public class StringUtils {
	public static boolean isEmpty(String value) {
		return value == null || value.length() == 0;
	}

	public static boolean isNotEmpty(String value) {
		return !isEmpty(value);
	}
}
