/*
 * Accepts only 6 to 18 ASCII letters or digits; null is rejected.
 */
package com.pellalix.news.utils;

/**
 * 密码：6-18位的英文和数字组合
 */
public class IsPassword {
	public static boolean isPassword(String password) {
		return password != null && password.matches("[A-Za-z0-9]{6,18}");
	}
}
