/*
 * Same web page screen as HomeViewpager, reading its address from "href1".
 */
package com.pellalix.news.aview;

/**
 * 首页底部广告的网页：地址在 extra "href1"
 */
public class AdvertPageTwo extends HomeViewpager {
	@Override
	protected String extraName() {
		return "href1";
	}
}
