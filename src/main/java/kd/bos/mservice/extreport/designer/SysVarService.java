/*
 * Helpers for system variable values.
 */
package kd.bos.mservice.extreport.designer;

import java.util.Collection;

public class SysVarService {
	/** The values joined with ","; null for no collection. */
	public static String parseCollectionToString(Collection<Object> values) {
		if (values == null) {
			return null;
		}
		StringBuilder joined = new StringBuilder();
		for (Object value : values) {
			joined.append(joined.length() == 0 ? "" : ",").append(value);
		}
		return joined.toString();
	}
}
