/*
 * Builds one TextView per adapter page inside a stretched horizontal LinearLayout and keeps it in
 * step with the ViewPager through pageListener. onPageScrolled stores the position and fraction
 * used to slide the indicator in onDraw, and onPageSelected calls select, which recolours the
 * labels and scrolls the chosen one to the centre. The child index in tabsContainer must equal the
 * page index, because select and onDraw look up tabs by position.
 */
package com.pellalix.news.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * ViewPager 的标签栏：每页一个标签，文字取自适配器的 getPageTitle；当前页的标签变色，下面画一条指示线，
 * 随翻页移动；点击标签切换到该页。设置（或更换）适配器之后调用 setViewPager。
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
	private static final int TEXT_COLOR = 0xff333333;

	/**
	 * Its only children are the TextViews made in setViewPager, which select relies on when it
	 * casts them.
	 */
	private LinearLayout tabsContainer;
	private ViewPager pager;
	private Paint paint = new Paint();
	private int indicatorHeight = 4;
	private int indicatorColor = 0xffd84c3f;
	/**
	 * Updated both by select and by onPageScrolled; during a drag it can differ from the
	 * highlighted label until onPageSelected fires.
	 */
	private int currentPosition;
	/**
	 * Fraction from 0 to 1 of the way toward the next tab, used only to place the indicator.
	 */
	private float currentOffset;

	private ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			// Only the indicator follows the finger here. Text colours change in select, when a
			// page is chosen.
			currentPosition = position;
			currentOffset = positionOffset;
			invalidate();
		}

		@Override
		public void onPageSelected(int position) {
			select(position);
		}
	};

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		// With fill-viewport and weight 1 on each tab, a few short tabs stretch to fill the strip
		// instead of bunching at the left.
		setFillViewport(true);
		setHorizontalScrollBarEnabled(false);
		// As a ViewGroup, HorizontalScrollView skips onDraw by default, and the indicator would
		// never be drawn.
		setWillNotDraw(false);
		tabsContainer = new LinearLayout(context);
		addView(tabsContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/** 指示线的高度（像素） */
	public void setIndicatorHeight(int indicatorHeightPx) {
		indicatorHeight = indicatorHeightPx;
		invalidate();
	}

	/** 指示线和当前标签文字的颜色 */
	public void setIndicatorColor(int color) {
		indicatorColor = color;
		// Calls select so the current label takes the new colour at once, not only the indicator.
		select(currentPosition);
	}

	public void setViewPager(ViewPager viewPager) {
		pager = viewPager;
		// Removing first keeps a second setViewPager call on the same pager from registering the
		// listener twice.
		pager.removeOnPageChangeListener(pageListener);
		pager.addOnPageChangeListener(pageListener);
		tabsContainer.removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		// The pager must already have an adapter, since getAdapter is used without a null check.
		for (int i = 0; i < adapter.getCount(); i++) {
			TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setTextSize(15);
			tab.setPadding(24, 0, 24, 0);
			final int position = i;
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Switching the page here raises onPageSelected, which then updates the
					// labels.
					pager.setCurrentItem(position);
				}
			});
			tabsContainer.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.MATCH_PARENT, 1));
		}
		// Drops any fraction left from a drag, so the indicator sits squarely under the current
		// tab.
		currentOffset = 0;
		select(pager.getCurrentItem());
	}

	private void select(int position) {
		currentPosition = position;
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			((TextView) tabsContainer.getChildAt(i)).setTextColor(i == position ? indicatorColor : TEXT_COLOR);
		}
		View tab = tabsContainer.getChildAt(position);
		if (tab != null) {
			// Centres the tab. Example: tab left 300, width 100 and strip width 400 give 300 - 150
			// = 150. Before layout the sizes are 0, so this has no visible effect then.
			smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		View tab = tabsContainer.getChildAt(currentPosition);
		if (tab == null) {
			return;
		}
		float left = tab.getLeft();
		float right = tab.getRight();
		View next = tabsContainer.getChildAt(currentPosition + 1);
		// Example: current tab spans 0 to 100, next spans 100 to 250, offset 0.5 gives 50 to 175.
		// On the last page there is no next tab, so the line stays put.
		if (currentOffset > 0 && next != null) {
			left += (next.getLeft() - left) * currentOffset;
			right += (next.getRight() - right) * currentOffset;
		}
		paint.setColor(indicatorColor);
		// The line is indicatorHeight pixels high, at the very bottom of the strip.
		canvas.drawRect(left, getHeight() - indicatorHeight, right, getHeight(), paint);
	}
}
