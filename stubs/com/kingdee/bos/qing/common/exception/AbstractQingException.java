/*
 * Stand-in for the Qing library's base checked exception.
 */
package com.kingdee.bos.qing.common.exception;

public abstract class AbstractQingException extends Exception {
	protected AbstractQingException(String message, Throwable cause) {
		super(message, cause);
	}
}
