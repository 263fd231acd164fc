/*
 * Reuses the grab record rows and appends the share cut below the grabbed amount.
 */
package com.pellalix.news.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellalix.news.R;
import com.pellalix.news.bean.SendList;

import java.util.List;

/**
 * 分享明细：通过我的分享抢到红包的好友，抢到的金额，其下是我的分成
 */
public class ShareDetailAdapter extends RobItemAdapter {

	public ShareDetailAdapter(Context context, List<SendList> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = super.getView(position, convertView, parent);
		TextView money = (TextView) row.findViewById(R.id.senditem_money);
		// Reads back the text the parent just set. A row for 2 with a 0.20 cut shows 2元, then
		// 分成0.20元 on the next line.
		money.setText(money.getText() + "\n分成" + ((SendList) getItem(position)).getSharemoney() + "元");
		return row;
	}
}
