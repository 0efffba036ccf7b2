/*
 * Stand-in for the report control library's report parameter class.
 */
package com.kingdee.cosmic.ctrl.kds.expans.model.data;

public class Parameter implements IParameter {
	private final String name;
	private final Object value;

	public Parameter(String name, Object value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public Object getValue() {
		return value;
	}
}
