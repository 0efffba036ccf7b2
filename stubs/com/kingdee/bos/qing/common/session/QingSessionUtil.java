/*
 * Stand-in for the host's Qing session: a plain map of keys to strings.
 */
package com.kingdee.bos.qing.common.session;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class QingSessionUtil {
	private static final Map<String, String> SESSION = new ConcurrentHashMap<String, String>();

	public static void set(String key, String value) {
		SESSION.put(key, value);
	}

	public static String get(String key) {
		return SESSION.get(key);
	}
}
