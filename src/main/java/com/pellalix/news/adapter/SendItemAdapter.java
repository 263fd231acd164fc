/*
 * Binds each sent envelope to a recycled row through a ViewHolder in the row's tag. Each row shows
 * the date, the amount in yuan, the claimed count over the total and the audit status. Only
 * rejected envelopes show the resend button, which starts ReSendActivity with the row's item in
 * the extra "bean".
 */
package com.pellalix.news.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.pellalix.news.R;
import com.pellalix.news.ReSendActivity;
import com.pellalix.news.bean.SendRedBean;

import java.util.List;

/**
 * 发放的红包列表：时间、金额、领取个数和状态；被驳回的红包可以重新发送
 */
public class SendItemAdapter extends BaseAdapter {
	private Context context;
	private List<SendRedBean.SendRendEnveList> list;

	public SendItemAdapter(Context context, List<SendRedBean.SendRendEnveList> list) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.send_item, parent, false);
			holder = new ViewHolder();
			holder.date = (TextView) convertView.findViewById(R.id.send_item_date);
			holder.money = (TextView) convertView.findViewById(R.id.send_item_money);
			holder.num = (TextView) convertView.findViewById(R.id.send_item_num);
			holder.status = (TextView) convertView.findViewById(R.id.send_item_status);
			holder.resend = (Button) convertView.findViewById(R.id.send_item_resend);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final SendRedBean.SendRendEnveList item = list.get(position);
		holder.date.setText(item.getSendRedEnveDate());
		holder.money.setText(item.getRedEnveMoney() + "元");
		// For example, 3 grabbed out of 10 reads 已领取3/10个.
		holder.num.setText("已领取" + item.getGrabedRedEnveSum() + "/" + item.getRedEnveNum() + "个");
		// 审核状态：0 待支付，1 已发放，2 驳回
		if ("2".equals(item.getAuditStatus())) {
			holder.status.setText("已驳回：" + item.getRejectReason());
			holder.resend.setVisibility(View.VISIBLE);
			// A new listener is set on each bind, so a recycled button opens the envelope of its
			// current row.
			holder.resend.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, ReSendActivity.class);
					// Passing the item as an extra requires SendRendEnveList to be Serializable or
					// Parcelable.
					intent.putExtra("bean", item);
					context.startActivity(intent);
				}
			});
		} else {
			// Any status other than "1" or "2", null included, shows 待支付. The button is hidden so
			// that recycled rows do not keep it.
			holder.status.setText("1".equals(item.getAuditStatus()) ? "已发放" : "待支付");
			holder.resend.setVisibility(View.GONE);
		}
		return convertView;
	}

	static class ViewHolder {
		TextView date, money, num, status;
		Button resend;
	}
}
