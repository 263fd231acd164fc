/*
 * Holds a result string plus a raw-typed list, so callers must cast each element.
 */
package com.pellalix.news.bean;

import java.util.List;

public class TabItemTitlesBean {
	private List data;
	private String result;
	public String getResult() {
		return result;
	}
	public List getData() {
		return data;
	}
}
