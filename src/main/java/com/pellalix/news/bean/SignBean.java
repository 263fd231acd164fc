/*
 * Read-only holder for a member sign-in response: its result flag and error message, exposed only
 * through getters.
 */
package com.pellalix.news.bean;

/**
 * 会员签到的返回
 */
public class SignBean {
	private String result;
	private String errorMsg;

	public String getResult() {
		return result;
	}

	public String getErrorMsg() {
		return errorMsg;
	}
}
