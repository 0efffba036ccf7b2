/*
 * Per-thread paging state: whether data-set content is refreshed into the cache or served from
 * it, and the cache of content by data set id.
 */
package kd.bos.mservice.extreport.runtime.domain;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class PageManager {
	/** TRUE: read and cache the content; another value: serve the cached content; unset: no cache. */
	public static ThreadLocal<Boolean> refreshDataSet = new ThreadLocal<Boolean>();

	private static final Map<String, byte[]> DATA_SET_CONTENTS = Collections.synchronizedMap(new HashMap<String, byte[]>());

	public static void cacheDataSetContent(String dataSetID, byte[] content) {
		DATA_SET_CONTENTS.put(dataSetID, content);
	}

	public static byte[] getDataSetContent(String dataSetID) {
		return DATA_SET_CONTENTS.get(dataSetID);
	}
}
