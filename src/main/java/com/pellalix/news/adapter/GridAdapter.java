/*
 * Fills each grid cell's send_grid_time text with one string from the list it was given.
 */
package com.pellalix.news.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pellalix.news.R;

import java.util.List;

/**
 * 发红包时间表格：每格一个时间（如 "8:00"），列表由界面持有并刷新
 */
public class GridAdapter extends BaseAdapter {
	private Context context;
	/**
	 * The caller's own list rather than a copy, so changes to it appear after
	 * notifyDataSetChanged.
	 */
	private List<String> times;

	public GridAdapter(Context context, List<String> times) {
		this.context = context;
		this.times = times;
	}

	@Override
	public int getCount() {
		return times.size();
	}

	@Override
	public Object getItem(int position) {
		return times.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled cell is reused as it is, with only its text replaced. Inflating against
		// parent with false gives the cell the grid's layout params without attaching it twice.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.send_grid_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.send_grid_time)).setText(times.get(position));
		return convertView;
	}
}
