/*
 * A report folder with its parent; addChild collects the sub-folders while a tree is built.
 */
package com.kingdee.bos.extreport.manage.model;

import java.util.ArrayList;
import java.util.List;

public class ExtReportGroupVO {
	private final String extReportGroupID;
	private final String extReportGroupName;
	private final String parentID;
	private List<ExtReportGroupVO> children;

	public ExtReportGroupVO(String extReportGroupID, String extReportGroupName, String parentID) {
		this.extReportGroupID = extReportGroupID;
		this.extReportGroupName = extReportGroupName;
		this.parentID = parentID;
	}

	public String getExtReportGroupID() {
		return extReportGroupID;
	}

	public String getExtReportGroupName() {
		return extReportGroupName;
	}

	public String getParentID() {
		return parentID;
	}

	/** null when no child was added */
	public List<ExtReportGroupVO> getChildren() {
		return children;
	}

	public void addChild(ExtReportGroupVO child) {
		if (children == null) {
			children = new ArrayList<ExtReportGroupVO>();
		}
		children.add(child);
	}
}
