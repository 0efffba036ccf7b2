/*
 * Stand-in for the designer client library's row: named columns kept in the order they were added.
 */
package com.kingdee.bos.report.ds.vo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DesignerVO {
	private final Map<String, Object> columns = new LinkedHashMap<String, Object>();

	/** size: the number of columns the row is expected to hold; only a hint */
	public DesignerVO(int size) {
	}

	public void addColumn(String name, Object value) {
		columns.put(name, value);
	}

	/** sqlType: the JDBC type code the client reads the value as */
	public void addColumn(String name, Object value, int sqlType) {
		columns.put(name, value);
	}

	public Object getFieldContent(String name) {
		return columns.get(name);
	}

	public List<String> getColumnNames() {
		return new ArrayList<String>(columns.keySet());
	}
}
