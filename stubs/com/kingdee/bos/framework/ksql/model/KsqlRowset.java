/*
 * Stand-in for the KSQL library's KsqlRowset.
 */
package com.kingdee.bos.framework.ksql.model;

public class KsqlRowset {
}
