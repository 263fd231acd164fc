/*
 * Fills a filter menu with the strings from items(), here ExtractLog.liststuta. Subclasses change
 * the list only by overriding items().
 */
package com.pellalix.news.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import com.pellalix.news.R;
import com.pellalix.news.center.activity.ExtractLog;

/**
 * 提现记录的筛选菜单：记录状态（ExtractLog.liststuta）
 */
public class StutaAdapter extends BaseAdapter {

	/** 菜单项 */
	protected List<String> items() {
		// Read on every call, so edits to the shared static list appear at the next refresh.
		return ExtractLog.liststuta;
	}

	@Override
	public int getCount() {
		return items().size();
	}

	@Override
	public Object getItem(int position) {
		return items().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.center_filter_item, parent, false);
		}
		((TextView) convertView).setText(items().get(position));
		return convertView;
	}
}
