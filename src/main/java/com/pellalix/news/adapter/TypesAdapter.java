package com.pellalix.news.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pellalix.news.R;
import com.pellalix.news.center.activity.ExtractLog;

/**
 * 提现记录的筛选菜单：记录类型（ExtractLog.listtype）
 */
public class TypesAdapter extends BaseAdapter {

	@Override
	public int getCount() {
		return ExtractLog.listtype.size();
	}

	@Override
	public Object getItem(int position) {
		return ExtractLog.listtype.get(position);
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
		((TextView) convertView).setText(ExtractLog.listtype.get(position));
		return convertView;
	}
}
