/*
 * Stand-in for the Qing library's XML element.
 */
package com.kingdee.bos.qing.common.xml;

public interface IXmlElement {
	/** null when the element has no such attribute */
	String getAttribute(String name);
}
