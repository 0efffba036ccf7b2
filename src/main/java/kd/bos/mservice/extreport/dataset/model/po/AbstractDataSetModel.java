/*
 * A data set's model, read from the XML of its stored content.
 */
package kd.bos.mservice.extreport.dataset.model.po;

import com.kingdee.bos.qing.common.xml.IXmlElement;

public abstract class AbstractDataSetModel {
	public abstract void fromXml(IXmlElement xml);
}
