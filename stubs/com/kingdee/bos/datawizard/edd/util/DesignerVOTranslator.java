/*
 * Stand-in for the designer client library's translator from rows to its own types: a data-set
 * row to KSQLReportInfo, a tree row to a tree node, any other row to a map of strings.
 */
package com.kingdee.bos.datawizard.edd.util;

import com.kingdee.bos.boslayer.bos.metadata.view.BriefViewTreeNode;
import com.kingdee.bos.datawizard.edd.ctrlsqldesign.KSQLReportInfo;
import com.kingdee.bos.report.ds.vo.DesignerVO;

import java.util.HashMap;
import java.util.List;

public class DesignerVOTranslator {
	public static Object decode(DesignerVO vo) {
		if (vo == null) {
			return null;
		}
		List<String> names = vo.getColumnNames();
		if (names.contains("fdatasourcecontent")) {
			KSQLReportInfo info = new KSQLReportInfo();
			for (String name : names) {
				info.getColumns().put(name, vo.getFieldContent(name));
			}
			return info;
		}
		if (names.contains("children")) {
			return decodeTree(vo);
		}
		HashMap<String, String> map = new HashMap<String, String>();
		for (String name : names) {
			Object value = vo.getFieldContent(name);
			map.put(name, value == null ? null : String.valueOf(value));
		}
		return map;
	}

	private static BriefViewTreeNode decodeTree(DesignerVO vo) {
		BriefViewTreeNode node = new BriefViewTreeNode((String) vo.getFieldContent("name"));
		List<?> children = (List<?>) vo.getFieldContent("children");
		if (children != null) {
			for (Object child : children) {
				node.getChildren().add(decodeTree((DesignerVO) child));
			}
		}
		return node;
	}
}
