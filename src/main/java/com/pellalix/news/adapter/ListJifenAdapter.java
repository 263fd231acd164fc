/*
 * Lists points records from IntegralBean, one row per entry, showing platformSource in the count
 * field, a label for the change type and the change date.
 */
package com.pellalix.news.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pellalix.news.R;
import com.pellalix.news.bean.IntegralBean;

import java.util.List;

public class ListJifenAdapter extends BaseAdapter {

	private Context context;
	private List<IntegralBean.IntegralList> integralList;

	public ListJifenAdapter(Context context, List<IntegralBean.IntegralList> integralList) {
		super();
		
		this.context = context;
		this.integralList = integralList;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are requested.
		return (integralList != null) ? integralList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return integralList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.center_jifen_count_item, null);
			holder.jifen_stuta = (TextView) convertView.findViewById(R.id.jifen_stuta);
			holder.jifen_count = (TextView) convertView.findViewById(R.id.jifen_count);
			holder.jifen_time = (TextView) convertView.findViewById(R.id.jifen_time);
			convertView.setTag(holder);
		} else {
			holder =(ViewHolder) convertView.getTag();
		}
		// The count column shows the text of getPlatformSource.
		holder.jifen_count.setText(integralList.get(position).getPlatformSource());
		// changeType "1" shows "其他" and "2" shows "签到"; any other value shows the "未知返回对象"
		// fallback. A null changeType throws NullPointerException here.
		if(integralList.get(position).getChangeType().equals("1")){
			holder.jifen_stuta.setText("其他");
		}else if(integralList.get(position).getChangeType().equals("2")){
			holder.jifen_stuta.setText("签到");
		}else {
			holder.jifen_stuta.setText("未知返回对象");
		}
		holder.jifen_time.setText(integralList.get(position).getChangeDate());
		return convertView;
	}
	
	
	/**
	 * Holds the three text views, found once per inflated row and kept on its tag.
	 */
	class ViewHolder {
		public TextView jifen_stuta;
		public TextView jifen_count;
		public TextView jifen_time;
		
	}

}
