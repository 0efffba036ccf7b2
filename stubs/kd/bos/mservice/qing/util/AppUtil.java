/*
 * Stand-in for the host's app check: an app the host does not know may not be used.
 */
package kd.bos.mservice.qing.util;

import com.kingdee.bos.datawizard.edd.ctrlsqldesign.exception.DataCenterNoPermissionException;

import kd.bos.entity.AppMetadataCache;

public class AppUtil {
	public static void checkAppPerm(String appNumber) throws DataCenterNoPermissionException {
		if (AppMetadataCache.getAppInfo(appNumber) == null) {
			throw new DataCenterNoPermissionException("应用不存在或无权使用：" + appNumber);
		}
	}
}
