/*
 * Stand-in for the Qing data library's database source.
 */
package com.kingdee.bos.qing.data.model.designtime.source;

import com.kingdee.bos.qing.data.model.designtime.AbstractSource;
import com.kingdee.bos.qing.data.model.designtime.DBConnectionType;

public class DBSource extends AbstractSource {
	public enum DBType {
		ORACLE, SQLSERVER, MYSQL, DB2, DM, POSTGRESQL, GREENPLUM, VASTBASE, KINGBASE, CLICKHOUSE, OSCAR, GAUSSDB, HIVE
	}

	private final DBType dbType;
	private final String dbAddress;
	private final String dbPort;
	private final String dbName;
	private final String userName;

	public DBSource(DBConnectionType connectionType, DBType dbType, String dbAddress, String dbPort, String dbName,
			String userName) {
		super(connectionType);
		this.dbType = dbType;
		this.dbAddress = dbAddress;
		this.dbPort = dbPort;
		this.dbName = dbName;
		this.userName = userName;
	}

	public DBType getDbType() {
		return dbType;
	}

	public String getDbAddress() {
		return dbAddress;
	}

	public String getDbPort() {
		return dbPort;
	}

	public String getDbName() {
		return dbName;
	}

	public String getUserName() {
		return userName;
	}
}
