/*
 * Draws one row of an area chart: the name in the left quarter, then a bar whose length grows with
 * the count, then the count after the bar. The width comes from the static PlaceForm.width when it
 * is positive, so all rows share one scale.
 */
package com.pellalix.news.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.pellalix.news.center.activity.PlaceForm;

/**
 * 区域分布的一行：左边城市名，中间按人次长短的横条，条尾是人次
 */
public class MyBarChart extends View {
	private int count;
	private String name;
	private boolean selected;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MyBarChart(Context context, int count, String name, boolean selected) {
		super(context);
		this.count = count;
		this.name = name;
		this.selected = selected;
		// The row draws only text and shapes, so this gives accessibility services the name and
		// the count.
		setContentDescription(name + " " + count);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int h = getHeight();
		int width = PlaceForm.width > 0 ? PlaceForm.width : getWidth();
		int label = width / 4;
		// Text size and baseline follow the row height, for example height 50 gives 20-pixel text
		// at y 32.5.
		paint.setTextSize(h / 2.5f);
		paint.setColor(Color.DKGRAY);
		canvas.drawText(name == null ? "" : name, 8, h * 0.65f, paint);
		// 每个人次10像素，最长到行尾留出数字的位置
		int bar = Math.min(count * 10, width - label - width / 6);
		paint.setColor(selected ? Color.rgb(255, 140, 0) : Color.rgb(216, 76, 63));
		// Example: width 480 gives label 120 and a cap of 480 - 120 - 80 = 280, so count 12 draws
		// 120 pixels and count 40 is held at 280.
		canvas.drawRect(label, h * 0.2f, label + bar, h * 0.8f, paint);
		paint.setColor(Color.DKGRAY);
		canvas.drawText(String.valueOf(count), label + bar + 8, h * 0.65f, paint);
	}
}
