/*
 * Stand-in for the Qing data library's checked exception of that name.
 */
package com.kingdee.bos.qing.data.exception;

public class ModelParseException extends Exception {
}
