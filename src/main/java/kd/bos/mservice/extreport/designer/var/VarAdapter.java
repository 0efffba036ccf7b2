/*
 * Adapts the platform's system variable types to the designer's system variables, one each.
 */
package kd.bos.mservice.extreport.designer.var;

import com.kingdee.bos.qing.common.systemvar.SystemVarType;

import kd.bos.mservice.extreport.common.MserviceRptMessages;

public class VarAdapter {
	/**
	 * One SystemVar per enum constant in declaration order, named by the constant's name.
	 */
	public static SystemVar[] getSystemVars() {
		SystemVarType[] types = SystemVarType.values();
		SystemVar[] systemVars = new SystemVar[types.length];
		for (int i = 0; i < types.length; i++) {
			systemVars[i] = new SystemVar(types[i], types[i].name(), getAlias(types[i]));
		}
		return systemVars;
	}

	private static String getAlias(SystemVarType type) {
		// Only the two named constants get their own alias; every other constant gets the
		// business-unit-range alias, and each text is the default text, since getMLS returns it.
		switch (type) {
			case CURRENT_USER_ID: return MserviceRptMessages.getMLS("currentUserId", "当前用户");
			case CURRENT_ORG_ID: return MserviceRptMessages.getMLS("currentOrgId", "当前组织");
			default: return MserviceRptMessages.getMLS("bizUnitOrgRange", "业务单元组织范围");
		}
	}
}
