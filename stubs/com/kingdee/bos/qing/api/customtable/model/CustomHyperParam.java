/*
 * Stand-in for the Qing API's hyperlink parameter: a name and its value.
 */
package com.kingdee.bos.qing.api.customtable.model;

public class CustomHyperParam {
	private final String name;
	private final Object value;

	public CustomHyperParam(String name, Object value) {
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
