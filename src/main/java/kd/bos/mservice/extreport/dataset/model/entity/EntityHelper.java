/*
 * Asks the host about a business entity: the user's permission on it, and whether it is open to
 * analysis.
 */
package kd.bos.mservice.extreport.dataset.model.entity;

import kd.bos.entity.EntityMetadataCache;
import kd.bos.mservice.extreport.dataset.exception.DataSetException;
import kd.bos.servicehelper.permission.PermissionServiceHelper;

public class EntityHelper {
	/** 查询权限项 */
	private static final String QUERY_PERM_ITEM = "47150e89000000ac";

	/** The entity permission is granted without an app (appId null). */
	public static boolean hasPermission(long userId, String entityName) {
		return PermissionServiceHelper.checkPermission(userId, null, entityName, QUERY_PERM_ITEM);
	}

	public static boolean isSupportQingAnalysis(String entityName) throws DataSetException {
		Boolean support = EntityMetadataCache.isSupportQingAnalysis(entityName);
		if (support == null) {
			throw new DataSetException("实体不存在：" + entityName, null);
		}
		return support;
	}
}
