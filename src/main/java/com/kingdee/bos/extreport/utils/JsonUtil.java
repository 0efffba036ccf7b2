/*
 * JSON encoding, handed on to Gson.
 */
package com.kingdee.bos.extreport.utils;

import com.google.gson.Gson;

public class JsonUtil {
	public static String encodeToString(Object value) {
		return new Gson().toJson(value);
	}
}
