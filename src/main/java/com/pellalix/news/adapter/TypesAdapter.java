/*
 * Same filter menu as StutaAdapter, with its items taken from ExtractLog.listtype.
 */
package com.pellalix.news.adapter;

import com.pellalix.news.center.activity.ExtractLog;

import java.util.List;

/**
 * 提现记录的筛选菜单：记录类型（ExtractLog.listtype）
 */
public class TypesAdapter extends StutaAdapter {

	@Override
	protected List<String> items() {
		return ExtractLog.listtype;
	}
}
