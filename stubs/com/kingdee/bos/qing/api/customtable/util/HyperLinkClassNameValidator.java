/*
 * Stand-in for the Qing API's checks on a custom hyperlink target class.
 */
package com.kingdee.bos.qing.api.customtable.util;

import com.kingdee.bos.qing.api.customtable.interfaces.CustomHyperLinkAccessor;

public class HyperLinkClassNameValidator {
	/** The simple class name (after the last '.' or '$') starts with "QingRpt". */
	public static boolean satisfiesNamingConstraint(String className) {
		return className != null
				&& className.substring(Math.max(className.lastIndexOf('.'), className.lastIndexOf('$')) + 1).startsWith("QingRpt");
	}

	public static boolean isValidAccessorClass(Class<?> clazz) {
		return CustomHyperLinkAccessor.class.isAssignableFrom(clazz);
	}
}
