/*
 * Stand-in for the designer client library's data set: its columns by name.
 */
package com.kingdee.bos.datawizard.edd.ctrlsqldesign;

import java.util.LinkedHashMap;
import java.util.Map;

public class KSQLReportInfo {
	private final Map<String, Object> columns = new LinkedHashMap<String, Object>();

	public Map<String, Object> getColumns() {
		return columns;
	}
}
