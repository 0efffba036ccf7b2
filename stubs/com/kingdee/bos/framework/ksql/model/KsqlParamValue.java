/*
 * Stand-in for the KSQL library's KsqlParamValue.
 */
package com.kingdee.bos.framework.ksql.model;

public class KsqlParamValue {
}
