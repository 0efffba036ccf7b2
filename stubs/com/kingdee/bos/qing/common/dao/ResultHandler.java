/*
 * Stand-in for the host's callback that turns a query's ResultSet into a value.
 */
package com.kingdee.bos.qing.common.dao;

import java.sql.ResultSet;
import java.sql.SQLException;

public interface ResultHandler<T> {
	T handle(ResultSet rs) throws SQLException;
}
