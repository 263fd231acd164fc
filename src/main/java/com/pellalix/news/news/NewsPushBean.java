/*
 * Holds the reply of the push-news request: a result string and a list of items shaped like one
 * news-list entry.
 */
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

	/** 同资讯列表的一条资讯 */
	public static class Data extends NewsInforBean.Information {
	}
}
