/*
 * Lists withdrawal records from ExtractLogBean1, one row per entry, with a colored status label, a
 * withdrawal type, the account money and the change date. Status and type are chosen by comparing
 * string codes with equals.
 */
package com.pellalix.news.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pellalix.news.R;
import com.pellalix.news.bean.ExtractLogBean1;

import java.util.List;

public class MyExtractLogAdapter extends BaseAdapter {

	private Context context;
	private List<ExtractLogBean1> showList;

	public MyExtractLogAdapter(Context context, List<ExtractLogBean1> showList) {
		super();
		
		this.context = context;
		this.showList = showList;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are requested.
		return (showList != null) ? showList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return showList.get(position);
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
					R.layout.center_extract_count_item, null);
			holder.extractlog_stuta = (TextView) convertView.findViewById(R.id.extractlog_stuta);
			holder.extractlog_money = (TextView) convertView.findViewById(R.id.extractlog_money);
			holder.extractlog_type = (TextView) convertView.findViewById(R.id.extractlog_type);
			holder.extractlog_data = (TextView) convertView.findViewById(R.id.extractlog_data);
			convertView.setTag(holder);
		} else {
			holder =(ViewHolder) convertView.getTag();
		}
		
		// Each status sets its own text color along with its label: "1" shows "进行中", "2" shows
		// "已完成", and every other value, including an empty string, falls to "失败". Because every
		// branch sets a color, a recycled row never keeps the previous row's color.
		if(showList.get(position).getChangeStatus().equals("1")){
			holder.extractlog_stuta.setTextColor(Color.parseColor("#00ae52"));
			holder.extractlog_stuta.setText("进行中");
		}else if(showList.get(position).getChangeStatus().equals("2")){
			holder.extractlog_stuta.setTextColor(Color.parseColor("#000000"));
			holder.extractlog_stuta.setText("已完成");
		}else {
			holder.extractlog_stuta.setTextColor(Color.parseColor("#FF022F"));
			holder.extractlog_stuta.setText("失败");
		}
		// Only codes "1" and "2" set a type label; other codes leave this text view unchanged.
		if(showList.get(position).getChangeType().equals("1")){
			holder.extractlog_type.setText("账户提现");
		}else if(showList.get(position).getChangeType().equals("2")){
			holder.extractlog_type.setText("红包提现");
		}
		holder.extractlog_money.setText(showList.get(position).getAccountMoney());
		holder.extractlog_data.setText(showList.get(position).getChangeDate());
		return convertView;
	}
	
	
	/**
	 * Static holder for the four text views, kept on the row view's tag.
	 */
	static class ViewHolder {
		TextView extractlog_stuta;
		TextView extractlog_money;
		TextView extractlog_type;
		TextView extractlog_data;
		
	}

}
