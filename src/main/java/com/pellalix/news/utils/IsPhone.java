/*
 * Accepts only an 11-digit string that begins with 1; null is rejected.
 */
package com.pellalix.news.utils;

/**
 * 手机号码：1 开头的 11 位数字
 */
public class IsPhone {
	public static boolean isPhone(String phone) {
		return phone != null && phone.matches("1\\d{10}");
	}
}
