/*
 * Stand-in for the Qing library's base exception of the integrated (host-facing) layer.
 */
package com.kingdee.bos.qing.common.exception;

public abstract class AbstractQingIntegratedException extends AbstractQingException {
	protected AbstractQingIntegratedException(String message, Throwable cause) {
		super(message, cause);
	}
}
