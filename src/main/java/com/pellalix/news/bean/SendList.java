/*
 * Holds one grab record with plain getters and setters. SendItemDetailAdapter shows the name,
 * time, money and photo; ShareDetailAdapter adds sharemoney.
 */
package com.pellalix.news.bean;

/**
 * 一条抢红包记录（谁、何时、抢了多少；分享明细还有抢的人的 id 和分成）
 */
public class SendList {
	/**
	 * A string amount that the adapters print with 元 appended, without formatting.
	 */
	private String money;// grabMoney
	private String name;// nickName
	private String time;// grabDate
	private String photo;// userPhoto
	private String code;// redEnveCode
	private String grabid;// grabUser
	/**
	 * One field serves both share levels; the caller chooses which reply key to copy into it.
	 */
	private String sharemoney;// divideMoney1 / divideMoney2

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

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

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getGrabid() {
		return grabid;
	}

	public void setGrabid(String grabid) {
		this.grabid = grabid;
	}

	public String getSharemoney() {
		return sharemoney;
	}

	public void setSharemoney(String sharemoney) {
		this.sharemoney = sharemoney;
	}
}
