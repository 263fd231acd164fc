/*
 * A horizontal scroll view that the user cannot drag.
 */
package com.pellalix.news.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public class NoTouchHorizontalScrollView extends HorizontalScrollView {

	
	public NoTouchHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {

		super(context, attrs, defStyle);
	}
	
	public NoTouchHorizontalScrollView(Context context, AttributeSet attrs) {

		super(context, attrs);
	}
	
	public NoTouchHorizontalScrollView(Context context) {

		super(context);
	}
	
	// 不处理触摸事件，禁止手动滑动
	@Override
	public boolean onTouchEvent(MotionEvent ev) {

		// Returning false skips the base class's drag handling, so touches never move the content.
		// Calls to scrollTo and smoothScrollTo still work.
		return false;
	}
}
