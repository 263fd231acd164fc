/*
 * Holds a mobile number and a code string; getCheckCode and setCheckCode read and write the
 * mobileCode field.
 */
package com.pellalix.news.bean;

public class CodeBean {
	public String mobileCode ;
	public String Mobile ;
	public String getCheckCode() {
		return mobileCode;
	}
	public void setCheckCode(String checkCode) {
		this.mobileCode = checkCode;
	}
	public String getMobile() {
		return Mobile;
	}
	public void setMobile(String mobile) {
		this.Mobile = mobile;
	}

}
