/*
 * Stand-in for the Qing connection manager's stored connection, one row of T_QING_DBCONNECTION.
 * Source type: 0 a database, 1 a database or data centre by its connection type, 2 another kind.
 * A row with a business meta type is a super-query source.
 */
package com.kingdee.bos.qing.dbmanage.model;

import com.kingdee.bos.qing.data.model.designtime.AbstractSource;
import com.kingdee.bos.qing.data.model.designtime.DBConnectionType;
import com.kingdee.bos.qing.data.model.designtime.source.DBSource;
import com.kingdee.bos.qing.data.model.designtime.source.SuperQuerySource;

import java.sql.ResultSet;
import java.sql.SQLException;

public class DBConnectionPO {
	private final String id;
	private final String name;
	private final String creatorId;
	private final int dbSourceType;
	private final String connectionType;
	private final String dbType;
	private final String address;
	private final String port;
	private final String dbName;
	private final String userName;
	private final String bizMetaType;

	public DBConnectionPO(ResultSet rs) throws SQLException {
		id = rs.getString("FID");
		name = rs.getString("FNAME");
		creatorId = rs.getString("FCREATORID");
		dbSourceType = rs.getInt("FSOURCETYPE");
		connectionType = rs.getString("FCONNTYPE");
		dbType = rs.getString("FDBTYPE");
		address = rs.getString("FADDRESS");
		port = rs.getString("FPORT");
		dbName = rs.getString("FDBNAME");
		userName = rs.getString("FUSERNAME");
		bizMetaType = rs.getString("FBIZMETATYPE");
	}

	public String getId() {
		return id;
	}

	public String getCreatorId() {
		return creatorId;
	}

	public int getDbSourceType() {
		return dbSourceType;
	}

	public DBConnection toDBConnection() {
		DBConnectionType type = DBConnectionType.valueOf(connectionType);
		AbstractSource source = bizMetaType != null ? new SuperQuerySource(type, address, userName, bizMetaType)
				: new DBSource(type, DBSource.DBType.valueOf(dbType), address, port, dbName, userName);
		return new DBConnection(id, name, creatorId, source);
	}
}
