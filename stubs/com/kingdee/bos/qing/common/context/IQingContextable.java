/*
 * Stand-in for the host's interface through which it injects the Qing context.
 */
package com.kingdee.bos.qing.common.context;

public interface IQingContextable {
	void setQingContext(QingContext qingContext);
}
