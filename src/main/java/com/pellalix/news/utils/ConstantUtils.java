/*
 * Builds fixed JSON endpoint URLs by appending paths to BASE_URL, so changing the host only
 * touches one constant.
 */
package com.pellalix.news.utils;

public class ConstantUtils {
	public static final String BASE_URL = "http://10.0.2.2:8080/zhbj";
	public static final String NEWSCENTER_URL = BASE_URL + "/categories.json";
	public static final String PHOTO_URL = BASE_URL + "/photos/photos_1.json";
}
