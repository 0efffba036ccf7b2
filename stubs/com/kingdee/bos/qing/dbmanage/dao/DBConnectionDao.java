/*
 * Stand-in for the Qing connection manager's DAO over its table of external connections.
 */
package com.kingdee.bos.qing.dbmanage.dao;

import com.kingdee.bos.qing.common.dao.IDBExcuter;
import com.kingdee.bos.qing.common.dao.ResultHandler;
import com.kingdee.bos.qing.dbmanage.model.DBConnectionPO;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class DBConnectionDao {
	private IDBExcuter dbExcuter;

	public DBConnectionDao(IDBExcuter dbExcuter) {
		this.dbExcuter = dbExcuter;
	}

	public DBConnectionPO loadDBConnectionByName(String name) throws SQLException {
		List<DBConnectionPO> connections = list("FNAME = ?", name);
		return connections.isEmpty() ? null : connections.get(0);
	}

	public List<DBConnectionPO> listDBConnectionsByCreator(String creatorId) throws SQLException {
		return list("FCREATORID = ?", creatorId);
	}

	private List<DBConnectionPO> list(String where, String param) throws SQLException {
		return dbExcuter.query("SELECT * FROM T_QING_DBCONNECTION WHERE " + where, new Object[] { param },
				new ResultHandler<List<DBConnectionPO>>() {
					public List<DBConnectionPO> handle(ResultSet rs) throws SQLException {
						List<DBConnectionPO> connections = new ArrayList<DBConnectionPO>();
						while (rs.next()) {
							connections.add(new DBConnectionPO(rs));
						}
						return connections;
					}
				});
	}
}
