/*
 * Stand-in for the designer client library's data-centre look-up: data-centre names to app
 * numbers, as the host sets them.
 */
package com.kingdee.bos.datawizard.edd.ctrlreport.app;

import com.kingdee.bos.datawizard.edd.ctrlsqldesign.exception.DataCenterNoPermissionException;

import java.util.HashMap;
import java.util.Map;

public class CtrlDBUtil {
	public static final Map<String, String> appNumbers = new HashMap<String, String>();

	public static String getAppNumber(String dataCenterName) throws DataCenterNoPermissionException {
		String appNumber = appNumbers.get(dataCenterName);
		if (appNumber == null) {
			throw new DataCenterNoPermissionException("无权使用数据中心：" + dataCenterName);
		}
		return appNumber;
	}
}
