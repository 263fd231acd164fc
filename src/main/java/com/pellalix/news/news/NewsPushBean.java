package com.pellalix.news.news;

import java.util.List;

/**
 * 文章页下方的推送资讯（infor/pushNews.jhtml 的返回）
 */
public class NewsPushBean {
	private String result;
	private List<Data> data;

	public String getResult() {
		return result;
	}

	public List<Data> getData() {
		return data;
	}

	public static class Data {
		private String id;
		private String title;
		private String introduction;
		private String commentNum;
		private String popularize;
		private String top;
		private String imgUrl;
		private String style;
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

		public String getCategoryId() {
			return categoryId;
		}
	}
}
