/*
 * Turns possibly empty strings into display values: the amount helpers fall back to "0.00", and
 * addNum appends ":00" (for example "8" becomes "8:00", and empty becomes "0:00").
 */
package com.pellalix.news.utils;

import android.text.TextUtils;

public class TextUtil {
	public static String amountOrZero(String str) {
		return TextUtils.isEmpty(str) ? "0.00" : str;
	}
	public static String isEmpty1(String str) {
		// Unlike amountOrZero, which returns "0" unchanged, this also maps "0" to "0.00", so "",
		// null and "0" all display alike.
		if (TextUtils.isEmpty(str) || str.equals("0")) {
			return "0.00";
		}else {
			return str;
		}
	}
	public static String addNum(String str) {
			
			return TextUtils.isEmpty(str) ? "0:00" : str+":00";
	}
	
}
