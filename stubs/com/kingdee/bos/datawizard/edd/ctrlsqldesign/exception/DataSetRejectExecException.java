/*
 * Stand-in for the designer client library's exception for a data set that may not run.
 */
package com.kingdee.bos.datawizard.edd.ctrlsqldesign.exception;

public class DataSetRejectExecException extends Exception {
	public DataSetRejectExecException(String message, Throwable cause) {
		super(message, cause);
	}
}
