/*
 * Stand-in for the designer client library's segment of a split transfer.
 */
package com.kingdee.bos.report.ds.dto;

public class DesignerVOTransferSegment {
}
