/*
 * Stand-in for the designer client library's tree node class.
 */
package com.kingdee.bos.boslayer.bos.metadata.view;

import java.util.ArrayList;
import java.util.List;

public class BriefViewTreeNode implements IBriefViewTreeNode {
	private final String name;
	private final List<IBriefViewTreeNode> children = new ArrayList<IBriefViewTreeNode>();

	public BriefViewTreeNode(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public List<IBriefViewTreeNode> getChildren() {
		return children;
	}
}
