/*
 * A data set that reads from an external connection; its content is <dataset dbName="connection"/>.
 */
package kd.bos.mservice.extreport.dataset.model.po;

import com.kingdee.bos.qing.common.xml.IXmlElement;

public class DBDataSetModel extends AbstractDataSetModel {
	private String dbName;

	public String getDbName() {
		return dbName;
	}

	@Override
	public void fromXml(IXmlElement xml) {
		dbName = xml.getAttribute("dbName");
	}
}
