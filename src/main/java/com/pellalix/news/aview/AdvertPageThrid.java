/*
 * Same web page screen as HomeViewpager, reading its address from "href2".
 */
package com.pellalix.news.aview;

/**
 * 首页底部广告的网页：地址在 extra "href2"
 */
public class AdvertPageThrid extends HomeViewpager {
	@Override
	protected String extraName() {
		return "href2";
	}
}
