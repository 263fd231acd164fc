/*
 * Binds each message to a recycled row through a ViewHolder kept in the row's tag. Each time a row
 * is bound, its body shows one line or the full text depending on whether the message object is in
 * expanded. Toggling a message therefore needs only a change to that set and a
 * notifyDataSetChanged.
 */
package com.pellalix.news.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pellalix.news.R;
import com.pellalix.news.bean.MsgBean;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 消息中心列表：标题、时间和内容（内容默认一行，MsgCenter 点击时展开或收起，展开的消息记在 expanded 里）。
 * 保留传入的列表引用，MsgCenter 改动列表后调用 notifyDataSetChanged。
 */
public class MsgCenterAdapter extends BaseAdapter {
	private Context context;
	private List<MsgBean.MessageList> list;
	/**
	 * HashSet membership goes by MessageList's equals and hashCode, so objects replaced by a
	 * reload match only if those methods treat them as equal.
	 */
	public final Set<MsgBean.MessageList> expanded = new HashSet<MsgBean.MessageList>();

	public MsgCenterAdapter(Context context, List<MsgBean.MessageList> list) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.msg_center_item, null);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.msg_title);
			holder.date = (TextView) convertView.findViewById(R.id.msg_date);
			holder.content = (TextView) convertView.findViewById(R.id.msg_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MsgBean.MessageList item = list.get(position);
		holder.title.setText(item.getMessTitle());
		holder.date.setText(item.getCreateDate());
		// Set on every bind, because a recycled row may still carry the previous message's
		// expanded state.
		holder.content.setSingleLine(!expanded.contains(item));
		holder.content.setText(item.getMessCont());
		return convertView;
	}

	static class ViewHolder {
		TextView title;
		TextView date;
		TextView content;
	}
}
