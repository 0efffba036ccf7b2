/*
 * Stand-in for the host's log: writes to standard error.
 */
package com.kingdee.bos.qing.util;

public class LogUtil {
	public static void error(String message) {
		System.err.println(message);
	}

	public static void error(String message, Throwable e) {
		System.err.println(message);
		e.printStackTrace();
	}
}
