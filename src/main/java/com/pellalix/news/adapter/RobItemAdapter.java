/*
 * Shows grab records in the same rows as SendItemDetailAdapter, with no behaviour of its own.
 */
package com.pellalix.news.adapter;

import android.content.Context;

import com.pellalix.news.bean.SendList;

import java.util.List;

/**
 * 抢红包记录的列表（头像、昵称、时间、金额）：与发放详情的行相同
 */
public class RobItemAdapter extends SendItemDetailAdapter {

	public RobItemAdapter(Context context, List<SendList> list) {
		super(context, list);
	}
}
