/*
 * Stand-in for the host's entity metadata: whether each known entity is open to analysis, as the
 * host sets it.
 */
package kd.bos.entity;

import java.util.HashMap;
import java.util.Map;

public class EntityMetadataCache {
	public static final Map<String, Boolean> qingAnalysis = new HashMap<String, Boolean>();

	/** null for an entity the host does not know */
	public static Boolean isSupportQingAnalysis(String entityNumber) {
		return qingAnalysis.get(entityNumber);
	}
}
