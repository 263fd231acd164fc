/*
 * Reads and writes simple values in the private preferences file "file", which the login tests
 * also read for id, mobile2 and memberType. Each call opens the file again, and writes use commit,
 * so they finish before the call returns.
 */
package com.pellalix.news.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保存在 "file" 中的简单配置
 */
public class SharedPreferencesUtils {
	private static final String FILE = "file";

	private static SharedPreferences sp(Context context) {
		return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
	}

	public static void putString(Context context, String key, String value) {
		sp(context).edit().putString(key, value).commit();
	}

	public static String getString(Context context, String key) {
		// A missing key yields null, so callers must handle null.
		return sp(context).getString(key, null);
	}

	public static void putBoolean(Context context, String key, boolean value) {
		// The boolean that commit returns is dropped, so a failed write goes unnoticed.
		sp(context).edit().putBoolean(key, value).commit();
	}

	public static boolean getBoolean(Context context, String key, boolean defValue) {
		return sp(context).getBoolean(key, defValue);
	}

	public static void putInt(Context context, String key, int value) {
		sp(context).edit().putInt(key, value).commit();
	}
}
