/*
 * Stand-in for the host's permission service: a grant is [userId, appId, entityNumber,
 * permItemId], as the host sets it.
 */
package kd.bos.servicehelper.permission;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PermissionServiceHelper {
	public static final Set<List<Object>> grants = new HashSet<List<Object>>();

	public static boolean checkPermission(Long userId, String appId, String entityNumber, String permItemId) {
		return grants.contains(Arrays.<Object>asList(userId, appId, entityNumber, permItemId));
	}
}
