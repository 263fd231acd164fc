/*
 * Mirrors an ad list reply: each entry's advertAddr is the image HomeAdapter loads, and hrefAddr
 * is the page it opens.
 */
package com.pellalix.news.bean;

import java.util.List;

/**
 * 首页广告（syAdvertImg/getSyAdvertImg.jhtml 的返回）
 */
public class HomeBean {
	private List<Data> data;

	public List<Data> getData() {
		return data;
	}

	/**
	 * Static, so each entry can be created without a HomeBean.
	 */
	public static class Data {
		private String type;
		private String advertName;
		private String advertAddr;
		private String hrefAddr;

		public String getType() {
			return type;
		}

		public String getAdvertName() {
			return advertName;
		}

		public String getAdvertAddr() {
			return advertAddr;
		}

		public String getHrefAddr() {
			return hrefAddr;
		}
	}
}
