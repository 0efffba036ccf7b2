/*
 * Stand-in for the designer client library's exception for a data source the user may not use.
 */
package com.kingdee.bos.datawizard.edd.ctrlsqldesign.exception;

public class DataSourcePermException extends Exception {
	private int errorCode;

	public DataSourcePermException(String message, Throwable cause) {
		super(message, cause);
	}

	public DataSourcePermException(String message, int errorCode, Throwable cause) {
		super(message, cause);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
