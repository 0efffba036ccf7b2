/*
 * Stand-in for the Qing library's system variables that a report designer offers.
 */
package com.kingdee.bos.qing.common.systemvar;

public enum SystemVarType {
	CURRENT_USER_ID(false), CURRENT_ORG_ID(false), BIZ_UNIT_ORGRANG_ID(true);

	private final boolean collectionType;

	SystemVarType(boolean collectionType) {
		this.collectionType = collectionType;
	}

	public boolean isCollectionType() {
		return collectionType;
	}
}
