/*
 * Stand-in for the designer client library's exception for a data centre the user may not use.
 */
package com.kingdee.bos.datawizard.edd.ctrlsqldesign.exception;

import com.kingdee.bos.qing.common.exception.AbstractQingException;

public class DataCenterNoPermissionException extends AbstractQingException {
	public DataCenterNoPermissionException(String message) {
		super(message, null);
	}
}
