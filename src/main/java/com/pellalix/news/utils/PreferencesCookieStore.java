/*
 * Keeps cookies in a BasicCookieStore, which serves every read. Each added cookie is also written
 * to the private "CookiePrefsFile" preferences, and clear empties both places.
 */
package com.pellalix.news.utils;

import android.content.Context;
import android.content.SharedPreferences;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.BasicCookieStore;

import java.util.Date;
import java.util.List;

/**
 * 保存在 SharedPreferences 里的 Cookie
 */
public class PreferencesCookieStore implements CookieStore {
	/**
	 * getCookies and clearExpired work only on this in-memory store.
	 */
	private final BasicCookieStore cookies = new BasicCookieStore();
	private final SharedPreferences prefs;

	public PreferencesCookieStore(Context context) {
		prefs = context.getSharedPreferences("CookiePrefsFile", Context.MODE_PRIVATE);
	}

	@Override
	public void addCookie(Cookie cookie) {
		cookies.addCookie(cookie);
		// The entry is keyed by cookie name alone and holds "value;domain;path". A later cookie
		// with the same name replaces it, even if its domain differs.
		prefs.edit().putString(cookie.getName(), cookie.getValue() + ";" + cookie.getDomain() + ";" + cookie.getPath())
				.commit();
	}

	@Override
	public List<Cookie> getCookies() {
		return cookies.getCookies();
	}

	@Override
	public boolean clearExpired(Date date) {
		return cookies.clearExpired(date);
	}

	@Override
	public void clear() {
		cookies.clear();
		// commit writes the preferences synchronously on the calling thread.
		prefs.edit().clear().commit();
	}
}
