/*
 * Saves the mobile2 and password2 values, read from a newly created LoginFragment, into shared
 * preferences under keys of the same names, using the MainActivity context.
 */
package com.pellalix.news.utils;

import com.pellalix.news.MainActivity;
import com.pellalix.news.fragment.LoginFragment;

public class ApplicationUtils {
	
	public static void saveloginstate() {
		SharedPreferencesUtils.putString(MainActivity.getContext(),
				"mobile2", new LoginFragment().mobile2);
		SharedPreferencesUtils.putString(MainActivity.getContext(),
				"password2", new LoginFragment().password2);
	}
	
	public static void savememberType() {
	}
	
	
}
