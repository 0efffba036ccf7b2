/*
 * Stand-in for the Qing data library's kinds of connection.
 */
package com.kingdee.bos.qing.data.model.designtime;

public enum DBConnectionType {
	Database, DBCenter
}
