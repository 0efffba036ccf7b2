/*
 * Stand-in for the host's transaction management.
 */
package com.kingdee.bos.qing.common.dao;

import java.sql.SQLException;

public interface ITransactionManagement {
	void begin() throws SQLException;

	void commit() throws SQLException;

	void rollback() throws SQLException;
}
