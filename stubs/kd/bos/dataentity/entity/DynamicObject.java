/*
 * Stand-in for the host's business record: property values by name, a referenced record as a
 * DynamicObject.
 */
package kd.bos.dataentity.entity;

import java.util.HashMap;
import java.util.Map;

public class DynamicObject {
	private final Map<String, Object> values = new HashMap<String, Object>();

	public DynamicObject set(String property, Object value) {
		values.put(property, value);
		return this;
	}

	/** A dotted name such as parent.id reads through the referenced record. */
	public Object get(String property) {
		int dot = property.indexOf('.');
		if (dot < 0) {
			return values.get(property);
		}
		DynamicObject ref = (DynamicObject) values.get(property.substring(0, dot));
		return ref == null ? null : ref.get(property.substring(dot + 1));
	}

	public String getString(String property) {
		Object value = get(property);
		return value == null ? null : String.valueOf(value);
	}
}
