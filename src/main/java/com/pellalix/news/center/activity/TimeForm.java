/*
 * Draws a line chart of per-hour counts from JSON passed in the "time" extra. The data is parsed
 * into a TimeBean on create, and the chart becomes the whole content view.
 */
package com.pellalix.news.center.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.google.gson.Gson;
import com.pellalix.news.base.BaseActivity;
import com.pellalix.news.bean.TimeBean;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Random;

public class TimeForm extends BaseActivity {
	private LineChart chart; // 时间分布图
	private LineChart mSpresdChart;
	private ArrayList<String> xVal;
	private ArrayList<Entry> yVal;
	private Random random;
	private TimeBean timeBean;

	@SuppressWarnings("unchecked")
	private <T extends View> T findView(int id) {
		return (T) findViewById(id);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 获取传过来的时间数据
		Intent intent = this.getIntent();
		// The activity must be started with extras that include "time"; the value is cast to
		// String and parsed by Gson.
		String result = (String) intent.getExtras().get("time");
		Gson gson = new Gson();
		timeBean = gson.fromJson(result, TimeBean.class);
		chart = new LineChart(this.getApplicationContext());
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		chart.setLayoutParams(params);
		setContentView(chart);
		base_title.setText("时间分布图");
		init();
	}

	private void init() {
		xVal = new ArrayList<String>();
		yVal = new ArrayList<Entry>();
		random = new Random();
		// maxCount is parsed from a string and sets how many list entries are read, so it must not
		// exceed the size of hourCountList.
		for (int i = 0; i < Integer.parseInt(timeBean.getData().getMaxCount()); i++) {
			int count = Integer.parseInt(timeBean.getData().gethourCountList()
					.get(i).getCount());
			// Each y value is placed at index i and labelled i+1. For example, counts "5","0","2"
			// become points (5,0),(0,1),(2,2) with the labels 1时, 2时 and 3时.
			yVal.add(new Entry(count, i));
			xVal.add((i + 1) + "时");
		}
		LineDataSet lineDataSet = new LineDataSet(yVal, "时间表");
		lineDataSet.setColors(ColorTemplate.COLORFUL_COLORS);
		LineData lineData = new LineData(xVal, lineDataSet);
		chart.setData(lineData);
		// The values animate upward over 3000 milliseconds.
		chart.animateY(3000);
		chart.setDescription("双十一广告流量分布图（单位：人次）");
	}
}
