/*
 * Base for a content section that builds its root view once, when constructed with a context, and
 * can load data later through initData.
 */
package com.pellalix.news.base;

import android.content.Context;
import android.view.View;

public abstract class BaseContent {
	public View roottView;
	public Context mContext;
	public BaseContent(Context context) {
		this.mContext = context;
		// initView runs inside this superclass constructor, after mContext is set but before any
		// subclass field initializers run, so an override may rely on mContext but not on its own
		// fields.
		roottView = initView();
	}
	protected abstract View initView();
	public void initData(){
		
	}
}
