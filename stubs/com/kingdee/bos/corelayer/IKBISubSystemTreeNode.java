/*
 * Stand-in for the designer client library's node of the subsystem tree.
 */
package com.kingdee.bos.corelayer;

public interface IKBISubSystemTreeNode {
}
