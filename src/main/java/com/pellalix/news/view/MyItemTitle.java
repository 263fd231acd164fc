package com.pellalix.news.view;

import java.util.List;

/**
 * <p>
 * 功能描述:设置标签内容
 * </p>
 */
public class MyItemTitle {

	/**
	 * 最终展示的数据
	 */
	public static List<String> mDatas = null;
}
