/*
 * Stand-in for the host's business data service: records by entity, as the host sets them.
 */
package kd.bos.servicehelper;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;

public class BusinessDataServiceHelper {
	public static final Map<String, List<DynamicObject>> records = new HashMap<String, List<DynamicObject>>();

	/** The records of that entity that pass every filter, by id; all their properties are loaded. */
	public static Map<Object, DynamicObject> loadFromCache(String entityName, String selectFields, QFilter[] filters) {
		Map<Object, DynamicObject> result = new LinkedHashMap<Object, DynamicObject>();
		List<DynamicObject> all = records.getOrDefault(entityName, Collections.<DynamicObject>emptyList());
		next: for (DynamicObject record : all) {
			for (QFilter filter : filters) {
				if (!filter.accept(record)) {
					continue next;
				}
			}
			result.put(record.get("id"), record);
		}
		return result;
	}
}
