/*
 * Holds one process-wide cookie store and saves its text form to preferences.
 */
package com.pellalix.news.view;

import com.pellalix.news.MainActivity;
import com.pellalix.news.utils.SharedPreferencesUtils;

import org.apache.http.client.CookieStore;

public class MyCookieStore {
	/**
	 * <p>
	 * 功能描述:cookie类
	 * </p>
	 */
	public static CookieStore cookieStore=null;

	/**
	 * A null store is saved as the text "null".
	 */
	public static void putJsession(){
		SharedPreferencesUtils.putString(MainActivity.getContext(), "JSESSIONID", cookieStore+"");
	}
}
