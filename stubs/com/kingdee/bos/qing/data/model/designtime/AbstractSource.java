/*
 * Stand-in for the Qing data library's data source, which knows its kind of connection.
 */
package com.kingdee.bos.qing.data.model.designtime;

public abstract class AbstractSource {
	private final DBConnectionType dbConnectionType;

	protected AbstractSource(DBConnectionType dbConnectionType) {
		this.dbConnectionType = dbConnectionType;
	}

	public DBConnectionType getDBConnectionType() {
		return dbConnectionType;
	}
}
