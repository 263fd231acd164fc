/*
 * Same rows as ShareDetailAdapter; which cut appears depends only on the sharemoney the caller
 * stored in each record.
 */
package com.pellalix.news.adapter;

import android.content.Context;

import com.pellalix.news.bean.SendList;

import java.util.List;

/**
 * 二级分享明细：行与一级相同，分成为二级分成
 */
public class ShareDetailMoreAdapter extends ShareDetailAdapter {

	public ShareDetailMoreAdapter(Context context, List<SendList> list) {
		super(context, list);
	}
}
