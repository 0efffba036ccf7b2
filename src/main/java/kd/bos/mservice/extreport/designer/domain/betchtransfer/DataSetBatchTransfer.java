/*
 * Hands out, by tag, the segments of a data-set transfer that was split for the designer client;
 * a segment is forgotten once handed out.
 */
package kd.bos.mservice.extreport.designer.domain.betchtransfer;

import com.kingdee.bos.report.ds.dto.DesignerVOTransferSegment;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class DataSetBatchTransfer {
	private final Map<String, LinkedList<DesignerVOTransferSegment>> segments = new HashMap<String, LinkedList<DesignerVOTransferSegment>>();

	/** The next segment held under that tag, or null when none is held. */
	public synchronized DesignerVOTransferSegment assembleSegment(String segmentTag) {
		LinkedList<DesignerVOTransferSegment> tagged = segments.get(segmentTag);
		if (tagged == null) {
			return null;
		}
		DesignerVOTransferSegment segment = tagged.poll();
		if (tagged.isEmpty()) {
			segments.remove(segmentTag);
		}
		return segment;
	}
}
