/*
 * Mutable item with four string properties: type, advertName, advertAddr and hrefAddr. Each has a
 * getter and setter that store the value unchanged, and there are no defaults, so unset properties
 * read as null.
 */
package com.pellalix.news.bean;

public class HomeBean2 {
	private String type;
	private String advertName;
	private String advertAddr;
	private String hrefAddr;
	
    public String getHrefAddr() {
		return hrefAddr;
	}


	public void setHrefAddr(String hrefAddr) {
		this.hrefAddr = hrefAddr;
	}


	public String getAdvertName() {
		return advertName;
	}


	public void setAdvertName(String advertName) {
		this.advertName = advertName;
	}


	public String getAdvertAddr() {
		return advertAddr;
	}


	public void setAdvertAddr(String advertAddr) {
		this.advertAddr = advertAddr;
	}


	public String getType() {
		return type;
	}


	public void setType(String type) {
		this.type = type;
	}

	
	 

	   
	}
