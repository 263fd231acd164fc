/*
 * Binds each grab record to a recycled row through a ViewHolder in the row's tag, showing the
 * nickname, time, amount with 元 and an avatar. RobItemAdapter and the share detail adapters reuse
 * these rows. The share detail adapters find the amount view by id after this method runs.
 */
package com.pellalix.news.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellalix.news.R;
import com.pellalix.news.bean.SendList;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 发放的红包详情：谁在什么时间领了多少
 */
public class SendItemDetailAdapter extends BaseAdapter {
	private Context context;
	private List<SendList> list;

	public SendItemDetailAdapter(Context context, List<SendList> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.senditem_detail_item, parent, false);
			holder = new ViewHolder();
			holder.photo = (ImageView) convertView.findViewById(R.id.senditem_photo);
			holder.name = (TextView) convertView.findViewById(R.id.senditem_name);
			holder.time = (TextView) convertView.findViewById(R.id.senditem_time);
			holder.money = (TextView) convertView.findViewById(R.id.senditem_money);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SendList item = list.get(position);
		holder.name.setText(item.getName());
		holder.time.setText(item.getTime());
		// The amount string is shown as given with 元 appended; for example, "1.50" becomes 1.50元.
		holder.money.setText(item.getMoney() + "元");
		// A row without a photo URL gets the default head picture directly, so a recycled row
		// never keeps another person's avatar. With a URL, Picasso shows that same default picture
		// while loading and on error.
		if (!TextUtils.isEmpty(item.getPhoto())) {
			Picasso.with(context).load(item.getPhoto()).placeholder(R.drawable.head_pic1)
					.error(R.drawable.head_pic1).into(holder.photo);
		} else {
			holder.photo.setImageResource(R.drawable.head_pic1);
		}
		return convertView;
	}

	static class ViewHolder {
		ImageView photo;
		TextView name, time, money;
	}
}
