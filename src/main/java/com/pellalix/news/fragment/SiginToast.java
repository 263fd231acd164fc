/*
 * Shows the fixed sign-in success toast through MainActivity's static context, so callers need no
 * Context of their own.
 */
package com.pellalix.news.fragment;

import android.widget.Toast;

import com.pellalix.news.MainActivity;

/**
 * 签到成功的提示
 */
public class SiginToast {
	public static void show() {
		Toast.makeText(MainActivity.getContext(), "签到成功", Toast.LENGTH_SHORT).show();
	}
}
