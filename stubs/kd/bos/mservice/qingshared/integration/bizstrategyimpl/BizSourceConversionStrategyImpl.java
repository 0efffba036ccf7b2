/*
 * Stand-in for the host's route look-up: the type of the database behind each route, as the host
 * sets it.
 */
package kd.bos.mservice.qingshared.integration.bizstrategyimpl;

import com.kingdee.bos.qing.data.model.designtime.source.DBSource;

import java.util.HashMap;
import java.util.Map;

import kd.bos.db.DBRoute;

public class BizSourceConversionStrategyImpl {
	public static final Map<String, DBSource.DBType> routeDbTypes = new HashMap<String, DBSource.DBType>();

	public static DBSource.DBType getDbType(DBRoute dbRoute) {
		return routeDbTypes.get(dbRoute.getRouteKey());
	}
}
