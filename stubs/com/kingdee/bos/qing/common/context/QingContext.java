/*
 * Stand-in for the host's Qing context: the current user and the values of the system variables,
 * both set by the host.
 */
package com.kingdee.bos.qing.common.context;

import com.kingdee.bos.qing.common.systemvar.SystemVarType;

import java.util.HashMap;
import java.util.Map;

public class QingContext {
	private String userId;
	private Map<SystemVarType, Object> systemVars = new HashMap<SystemVarType, Object>();

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public Object getSystemVar(SystemVarType type) {
		return systemVars.get(type);
	}

	public void setSystemVar(SystemVarType type, Object value) {
		systemVars.put(type, value);
	}

	public String getSystemVarStringValue(SystemVarType type) {
		Object value = systemVars.get(type);
		return value == null ? null : String.valueOf(value);
	}
}
