/*
 * Stand-in for the Qing library's XML reader, over the JDK's DOM parser.
 */
package com.kingdee.bos.qing.common.xml;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

public class XmlUtil {
	public static IXmlElement loadRootElement(InputStream in) throws XmlParsingException {
		try {
			final Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
			return name -> root.hasAttribute(name) ? root.getAttribute(name) : null;
		} catch (Exception e) {
			throw new XmlParsingException(e);
		}
	}
}
