/*
 * Inflates a layout and stores itself as that view's tag, so getViewHolder can return the holder
 * already attached to a recycled view instead of inflating again; findView searches children of
 * the held view.
 */
package com.pellalix.news.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public class MyViewHolder {

	private Context context;

	private int resId;

	private View mConvertView;

	public MyViewHolder(Context context, int resId) {
		this.context = context;
		this.resId = resId;
		mConvertView = LayoutInflater.from(context).inflate(resId, null);
		mConvertView.setTag(this);
	}

	public View getmConvertView() {
		return this.mConvertView;
	}

	/**
	 * A non-null convertView must have been built by this class, because its tag is cast to
	 * MyViewHolder; resId is used only when inflating.
	 */
	public static MyViewHolder getViewHolder(View convertView, Context context, int resId) {
		MyViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new MyViewHolder(context, resId);
		} else {
			viewHolder = (MyViewHolder) convertView.getTag();
		}
		return viewHolder;
	}

	public View findView(int viewId) {
		return mConvertView.findViewById(viewId);
	}

}
