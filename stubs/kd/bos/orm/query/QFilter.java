/*
 * Stand-in for the host's query filter: "=" and "in", values compared as strings.
 */
package kd.bos.orm.query;

import java.util.Collection;
import java.util.Collections;

import kd.bos.dataentity.entity.DynamicObject;

public class QFilter {
	private final String field;
	private final String op;
	private final Object value;

	public QFilter(String field, String op, Object value) {
		this.field = field;
		this.op = op;
		this.value = value;
	}

	public boolean accept(DynamicObject record) {
		Collection<?> values = "in".equalsIgnoreCase(op) ? (Collection<?>) value : Collections.singleton(value);
		for (Object expected : values) {
			if (String.valueOf(expected).equals(record.getString(field))) {
				return true;
			}
		}
		return false;
	}
}
