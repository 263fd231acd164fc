/*
 * Same web page screen as HomeViewpager, but it reads the address from the extra "webUrl".
 */
package com.pellalix.news;

import com.pellalix.news.aview.HomeViewpager;

/**
 * 红包发送者的主页或广告链接的网页：地址在 extra "webUrl"
 */
public class CompanyActivity extends HomeViewpager {
	@Override
	protected String extraName() {
		return "webUrl";
	}
}
