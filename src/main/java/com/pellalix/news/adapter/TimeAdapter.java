package com.pellalix.news.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pellalix.news.R;
import com.pellalix.news.center.activity.ExtractLog;

/**
 * 提现记录的筛选菜单：记录时间（ExtractLog.listtime）
 */
public class TimeAdapter extends BaseAdapter {

	@Override
	public int getCount() {
		return ExtractLog.listtime.size();
	}

	@Override
	public Object getItem(int position) {
		return ExtractLog.listtime.get(position);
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
		((TextView) convertView).setText(ExtractLog.listtime.get(position));
		return convertView;
	}
}
