/*
 * A system variable offered to the designer: its type, name and display alias.
 */
package kd.bos.mservice.extreport.designer.var;

import com.kingdee.bos.qing.common.systemvar.SystemVarType;

public class SystemVar {
	private final SystemVarType systemVarType;
	private final String name;
	private final String alias;

	public SystemVar(SystemVarType systemVarType, String name, String alias) {
		this.systemVarType = systemVarType;
		this.name = name;
		this.alias = alias;
	}

	public SystemVarType getSystemVarType() {
		return systemVarType;
	}

	public String getName() {
		return name;
	}

	public String getAlias() {
		return alias;
	}
}
