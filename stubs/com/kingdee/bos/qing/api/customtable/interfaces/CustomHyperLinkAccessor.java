/*
 * Stand-in for the Qing API's interface that a user's custom hyperlink target class implements.
 */
package com.kingdee.bos.qing.api.customtable.interfaces;

import com.kingdee.bos.qing.api.customtable.model.CustomHyperParam;

import java.util.List;

public interface CustomHyperLinkAccessor {
	List<CustomHyperParam> initParams();
}
