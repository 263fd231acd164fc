/*
 * Same web page screen as HomeViewpager, reading its address from "href3".
 */
package com.pellalix.news.aview;

/**
 * 首页底部广告的网页：地址在 extra "href3"
 */
public class AdvertPageFour extends HomeViewpager {
	@Override
	protected String extraName() {
		return "href3";
	}
}
