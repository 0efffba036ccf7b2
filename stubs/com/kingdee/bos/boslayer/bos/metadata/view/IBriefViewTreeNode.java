/*
 * Stand-in for the designer client library's tree node.
 */
package com.kingdee.bos.boslayer.bos.metadata.view;

import com.kingdee.bos.corelayer.IKBISubSystemTreeNode;

import java.util.List;

public interface IBriefViewTreeNode extends IKBISubSystemTreeNode {
	String getName();

	List<IBriefViewTreeNode> getChildren();
}
