/*
 * Turns DesignerVO rows into a JDBC ResultSet (a CachedRowSet): the columns are the first row's
 * column names, and every row, the first included, becomes one JDBC row.
 */
package com.kingdee.bos.extreport.common.resultset;

import com.kingdee.bos.report.ds.vo.DesignerVO;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.List;

import javax.sql.rowset.CachedRowSet;
import javax.sql.rowset.RowSetMetaDataImpl;
import javax.sql.rowset.RowSetProvider;

public class ResultSetFactory {
	public static ResultSet createResultSet(List<DesignerVO> rows) {
		try {
			List<String> names = rows.get(0).getColumnNames();
			RowSetMetaDataImpl metaData = new RowSetMetaDataImpl();
			metaData.setColumnCount(names.size());
			for (int i = 1; i <= names.size(); i++) {
				metaData.setColumnName(i, names.get(i - 1));
				metaData.setColumnType(i, Types.VARCHAR);
			}
			CachedRowSet rowSet = RowSetProvider.newFactory().createCachedRowSet();
			rowSet.setMetaData(metaData);
			for (DesignerVO row : rows) {
				rowSet.moveToInsertRow();
				for (int i = 1; i <= names.size(); i++) {
					rowSet.updateObject(i, row.getFieldContent(names.get(i - 1)));
				}
				rowSet.insertRow();
			}
			rowSet.moveToCurrentRow();
			rowSet.beforeFirst();
			return rowSet;
		} catch (SQLException e) {
			throw new IllegalStateException(e);
		}
	}
}
