/*
 * Holds a reply's result flag and errorMsg; result is a public field with no getter.
 */
package com.pellalix.news.bean;

/**
 * 修改个人信息、手机号、密码的返回结果
 */
public class CenterInfoBean {
	public String result;
	private String errorMsg;

	public String getErrorMsg() {
		return errorMsg;
	}
}
