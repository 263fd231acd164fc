/*
 * Static strings shared across screens, starting at "all", "0" and "0".
 */
package com.pellalix.news.view;

/**
 * <p>
 * 功能描述:记录菜单页面选择的状态
 * </p>
 */
public class MyStuta {
	
	public static String type = "all";
	public static String status = "0";
	public static String month = "0";
}
