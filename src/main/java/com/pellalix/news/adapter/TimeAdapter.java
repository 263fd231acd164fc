/*
 * Same filter menu as StutaAdapter, with its items taken from ExtractLog.listtime.
 */
package com.pellalix.news.adapter;

import com.pellalix.news.center.activity.ExtractLog;

import java.util.List;

/**
 * 提现记录的筛选菜单：记录时间（ExtractLog.listtime）
 */
public class TimeAdapter extends StutaAdapter {

	@Override
	protected List<String> items() {
		return ExtractLog.listtime;
	}
}
