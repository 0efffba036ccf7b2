/*
 * Stand-in for the host's JDBC executor and transaction manager: parameterised statements and
 * transactions over one connection.
 */
package com.kingdee.bos.qing.common.dao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class JdbcDBExcuter implements IDBExcuter, ITransactionManagement {
	private final Connection connection;

	public JdbcDBExcuter(Connection connection) {
		this.connection = connection;
	}

	public <T> T query(String sql, Object[] params, ResultHandler<T> handler) throws SQLException {
		try (PreparedStatement statement = prepare(sql, params)) {
			return handler.handle(statement.executeQuery());
		}
	}

	public int execute(String sql, Object[] params) throws SQLException {
		try (PreparedStatement statement = prepare(sql, params)) {
			return statement.executeUpdate();
		}
	}

	private PreparedStatement prepare(String sql, Object[] params) throws SQLException {
		PreparedStatement statement = connection.prepareStatement(sql);
		for (int i = 0; i < params.length; i++) {
			statement.setObject(i + 1, params[i]);
		}
		return statement;
	}

	public void begin() throws SQLException {
		connection.setAutoCommit(false);
	}

	public void commit() throws SQLException {
		connection.commit();
		connection.setAutoCommit(true);
	}

	public void rollback() throws SQLException {
		connection.rollback();
		connection.setAutoCommit(true);
	}
}
