/*
 * Stand-in for the host's app metadata: apps by number, as the host sets them.
 */
package kd.bos.entity;

import java.util.HashMap;
import java.util.Map;

public class AppMetadataCache {
	public static final Map<String, AppInfo> apps = new HashMap<String, AppInfo>();

	public static AppInfo getAppInfo(String appNumber) {
		return apps.get(appNumber);
	}
}
