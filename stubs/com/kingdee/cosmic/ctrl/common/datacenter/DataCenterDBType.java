/*
 * Stand-in for the designer client library's database types of a data centre.
 */
package com.kingdee.cosmic.ctrl.common.datacenter;

public enum DataCenterDBType {
	ORACLE, SQLSERVER, MYSQL, DB2, DM, POSTGRESQL, GREENPLUM, VASTBASE, KINGBASE, CLICKHOUSE, OSCAR, GAUSSDB;

	/** The type of that name, ignoring case; null for null or an unknown name. */
	public static DataCenterDBType getDBType(String name) {
		for (DataCenterDBType type : values()) {
			if (type.name().equalsIgnoreCase(name)) {
				return type;
			}
		}
		return null;
	}
}
