/*
 * Stand-in for the Qing connection manager's connection with its data source.
 */
package com.kingdee.bos.qing.dbmanage.model;

import com.kingdee.bos.qing.data.model.designtime.AbstractSource;

public class DBConnection {
	private final String id;
	private final String name;
	private final String creatorId;
	private final AbstractSource dbSource;
	private String creatorName;

	public DBConnection(String id, String name, String creatorId, AbstractSource dbSource) {
		this.id = id;
		this.name = name;
		this.creatorId = creatorId;
		this.dbSource = dbSource;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getCreatorId() {
		return creatorId;
	}

	public AbstractSource getDbSource() {
		return dbSource;
	}

	public void setCreatorName(String creatorName) {
		this.creatorName = creatorName;
	}
}
