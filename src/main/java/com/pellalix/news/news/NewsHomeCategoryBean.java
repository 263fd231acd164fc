/*
 * Gson-style holder for the category list: a result flag and a list of id and name pairs.
 */
package com.pellalix.news.news;

import java.util.List;

/**
 * 资讯分类（infor/getAllCategory.jhtml 的返回）
 */
public class NewsHomeCategoryBean {
	private String result;
	private List<Data> data;

	public String getResult() {
		return result;
	}

	public List<Data> getData() {
		return data;
	}

	/**
	 * Serializable, so a category entry can be put into an Intent or Bundle as an extra.
	 */
	public static class Data implements java.io.Serializable {
		private String id;
		private String category;

		public String getId() {
			return id;
		}

		public String getCategory() {
			return category;
		}
	}
}
