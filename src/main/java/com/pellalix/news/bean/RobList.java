/*
 * Holds one row of the grab list with plain getters and setters. Every field, counts and money
 * included, is a string, so callers must convert before doing arithmetic or numeric comparison.
 */
package com.pellalix.news.bean;

/**
 * 抢红包列表的一行（sendRedEnveList 的一项）
 */
public class RobList {
	private String name;// 发红包人昵称 nickName
	private String time;// createDate
	private String money;// redEnveMoney
	/**
	 * The remaining and total counts are strings; for example, 3 left of 10 means 7 taken, once
	 * both are parsed.
	 */
	private String left;// 剩余个数 remainRedEnveSum
	private String total;// 总个数 redEnveNum
	private String imgUrl;// 头像 userPhoto
	private String redEnveCode;
	/**
	 * Compare with equals against "1" to "4"; a null flag matches none of them.
	 */
	private String grabFlg;// redEnveMark：1 即将开始，2 可抢，3 已抢过，4 已抢光
	/**
	 * Also a string, "0" or "1".
	 */
	private String redEnveMode;// 0 普通，1 手气

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getLeft() {
		return left;
	}

	public void setLeft(String left) {
		this.left = left;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getRedEnveCode() {
		return redEnveCode;
	}

	public void setRedEnveCode(String redEnveCode) {
		this.redEnveCode = redEnveCode;
	}

	public String getGrabFlg() {
		return grabFlg;
	}

	public void setGrabFlg(String grabFlg) {
		this.grabFlg = grabFlg;
	}

	public String getRedEnveMode() {
		return redEnveMode;
	}

	public void setRedEnveMode(String redEnveMode) {
		this.redEnveMode = redEnveMode;
	}
}
