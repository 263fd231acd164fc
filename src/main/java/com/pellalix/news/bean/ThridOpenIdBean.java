/*
 * Holds a result with a single string payload and separate error code and message fields; only
 * getters exist, so nothing here sets them.
 */
package com.pellalix.news.bean;

public class ThridOpenIdBean {
	private String data;
	private String result;
	private String errorCode;
	private String errorMsg;
	public String getResult() {
		return result;
	}
	public String getData() {
		return data;
	}
	public String getErrorCode() {
		return errorCode;
	}
	public String getErrorMsg() {
		return errorMsg;
	}
	
}
