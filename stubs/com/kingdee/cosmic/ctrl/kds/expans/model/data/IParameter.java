/*
 * Stand-in for the report control library's report parameter.
 */
package com.kingdee.cosmic.ctrl.kds.expans.model.data;

public interface IParameter {
	String getName();

	Object getValue();
}
