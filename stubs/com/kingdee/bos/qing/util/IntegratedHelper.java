/*
 * Stand-in for the host's user look-ups: user names and the preset user, as the host sets them.
 */
package com.kingdee.bos.qing.util;

import java.util.HashMap;
import java.util.Map;

public class IntegratedHelper {
	public static final Map<String, String> userNames = new HashMap<String, String>();
	public static String presetUserId;

	public static String getUserName(String userId) {
		return userNames.get(userId);
	}

	public static String getPresetUserId() {
		return presetUserId;
	}
}
