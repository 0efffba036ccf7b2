/*
 * Stand-in for the host's SQL executor: parameterised queries and updates.
 */
package com.kingdee.bos.qing.common.dao;

import java.sql.SQLException;

public interface IDBExcuter {
	<T> T query(String sql, Object[] params, ResultHandler<T> handler) throws SQLException;

	int execute(String sql, Object[] params) throws SQLException;
}
