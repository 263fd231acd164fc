/*
 * Holder for one category page of news: a list of carousel adverts and a list of articles, under a
 * result flag. All values are read through getters only.
 */
package com.pellalix.news.news;

import java.util.List;

/**
 * 某分类的一页资讯（infor/getInforByCategory.jhtml 的返回）：轮播广告和文章列表
 */
public class NewsInforBean {
	private String result;
	private Data data;

	public String getResult() {
		return result;
	}

	public Data getData() {
		return data;
	}

	public static class Data {
		/**
		 * Each entry carries an image address, a link address and a name.
		 */
		private List<SyAdvertImg> syAdvertImg;
		private List<Information> information;

		public List<SyAdvertImg> getSyAdvertImg() {
			return syAdvertImg;
		}

		public List<Information> getInformation() {
			return information;
		}
	}

	/** 轮播广告 */
	public static class SyAdvertImg {
		private String advertName;
		private String advertAddr;
		private String hrefAddr;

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

	/** 一篇文章 */
	public static class Information {
		/**
		 * Every field, including the count commentNum and the top flag, is a String. Callers
		 * compare or parse the text themselves.
		 */
		private String id;
		private String title;
		private String introduction;
		private String commentNum;
		private String popularize;
		private String top;
		private String imgUrl;
		private String style;
		private String softPushUrl;
		private String categoryId;

		public String getId() {
			return id;
		}

		public String getTitle() {
			return title;
		}

		public String getIntroduction() {
			return introduction;
		}

		public String getCommentNum() {
			return commentNum;
		}

		public String getPopularize() {
			return popularize;
		}

		public String getTop() {
			return top;
		}

		public String getImgUrl() {
			return imgUrl;
		}

		public String getStyle() {
			return style;
		}

		public String getSoftPushUrl() {
			return softPushUrl;
		}

		public String getCategoryId() {
			return categoryId;
		}
	}
}
