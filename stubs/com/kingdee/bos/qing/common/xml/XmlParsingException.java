/*
 * Stand-in for the Qing library's exception for unreadable XML.
 */
package com.kingdee.bos.qing.common.xml;

import com.kingdee.bos.qing.common.exception.AbstractQingIntegratedException;

public class XmlParsingException extends AbstractQingIntegratedException {
	public XmlParsingException(Throwable cause) {
		super(cause.getMessage(), cause);
	}
}
