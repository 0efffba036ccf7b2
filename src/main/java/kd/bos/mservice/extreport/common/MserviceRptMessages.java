/*
 * Multi-language texts of the report service. There is no translation bundle, so the default
 * text is the text.
 */
package kd.bos.mservice.extreport.common;

public class MserviceRptMessages {
	public static String getMLS(String key, String defaultText) {
		return defaultText;
	}
}
