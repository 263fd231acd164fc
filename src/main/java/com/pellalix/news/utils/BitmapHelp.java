/*
 * Creates one xUtils BitmapUtils on the first call and returns that same instance to every later
 * caller, so only the first caller's context is used to build it.
 */
package com.pellalix.news.utils;

import android.content.Context;

import com.lidroid.xutils.BitmapUtils;

public class BitmapHelp {
	private static BitmapUtils instance;
		
	private BitmapHelp() {
	}
	
	public static BitmapUtils getBitmapUtils(Context context) {
		if (instance ==null) {
			instance = new BitmapUtils(context);
		}
		return instance;
	}

	
}
