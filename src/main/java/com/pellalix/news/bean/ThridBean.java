/*
 * Holds only a result string, readable both as a public field and through its getter.
 */
package com.pellalix.news.bean;

public class ThridBean {
	public String result;
	public String getResult() {
		return result;
	}
}
