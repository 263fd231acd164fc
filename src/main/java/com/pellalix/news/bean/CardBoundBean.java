/*
 * Read-only pair of a result string and a plain data string.
 */
package com.pellalix.news.bean;

public class CardBoundBean {
	private String result;
	private String data ;
	
	public String getResult(){
		return result;
	}
	public String getData(){
		return data;
	}
}
