/*
 * Batch transfer of query results to the designer client; nothing uses it yet.
 */
package kd.bos.mservice.extreport.designer.domain.betchtransfer;

public class ResultSetBatchTransfer {
}
