/*
 * Stand-in for the Qing data library's super-query (dynamic modelling) source.
 */
package com.kingdee.bos.qing.data.model.designtime.source;

import com.kingdee.bos.qing.data.model.designtime.AbstractSource;
import com.kingdee.bos.qing.data.model.designtime.DBConnectionType;

public class SuperQuerySource extends AbstractSource {
	private final String dbAddress;
	private final String userName;
	private final String bizMetaType;

	public SuperQuerySource(DBConnectionType connectionType, String dbAddress, String userName, String bizMetaType) {
		super(connectionType);
		this.dbAddress = dbAddress;
		this.userName = userName;
		this.bizMetaType = bizMetaType;
	}

	public String getDbAddress() {
		return dbAddress;
	}

	public String getUserName() {
		return userName;
	}

	public String getBizMetaType() {
		return bizMetaType;
	}
}
