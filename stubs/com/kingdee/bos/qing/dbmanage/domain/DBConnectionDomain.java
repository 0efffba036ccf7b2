/*
 * Stand-in for the Qing connection manager's domain: a user may use the connections they created.
 */
package com.kingdee.bos.qing.dbmanage.domain;

import com.kingdee.bos.qing.common.context.QingContext;
import com.kingdee.bos.qing.common.dao.IDBExcuter;
import com.kingdee.bos.qing.common.dao.ITransactionManagement;
import com.kingdee.bos.qing.dbmanage.dao.DBConnectionDao;
import com.kingdee.bos.qing.dbmanage.model.DBConnection;
import com.kingdee.bos.qing.dbmanage.model.DBConnectionPO;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class DBConnectionDomain {
	private DBConnectionDao dbConnectionDao;

	public DBConnectionDomain(IDBExcuter dbExcuter, ITransactionManagement tx, QingContext qingContext) {
		this.dbConnectionDao = new DBConnectionDao(dbExcuter);
	}

	public List<DBConnection> loadDBConnections(String userId) throws SQLException {
		List<DBConnection> connections = new ArrayList<DBConnection>();
		for (DBConnectionPO po : dbConnectionDao.listDBConnectionsByCreator(userId)) {
			connections.add(po.toDBConnection());
		}
		return connections;
	}

	public DBConnectionPO loadDBConnectionByDBName(String dbName) throws SQLException {
		return dbConnectionDao.loadDBConnectionByName(dbName);
	}

	public boolean isDBConnHasPermission(String userId, String connectionId) throws SQLException {
		for (DBConnectionPO po : dbConnectionDao.listDBConnectionsByCreator(userId)) {
			if (po.getId().equals(connectionId)) {
				return true;
			}
		}
		return false;
	}
}
