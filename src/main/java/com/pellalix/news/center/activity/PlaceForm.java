/*
 * Shows a per-city distribution as bar rows. onCreate parses the JSON string from the "place"
 * extra into a PlaceBean with Gson and records the screen width. It then fills the configLayout
 * container with one MyBarChart per city. initView must run before initData, because initData adds
 * rows to the layout that initView looks up.
 */
package com.pellalix.news.center.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.pellalix.news.R;
import com.pellalix.news.base.BaseActivity;
import com.pellalix.news.bean.PlaceBean;
import com.pellalix.news.view.MyBarChart;
import com.umeng.analytics.MobclickAgent;

/**
 * 主要用来显示区域分布的记录
 */
public class PlaceForm extends BaseActivity {

	private LinearLayout layout;

	private MyBarChart view, view1, view2,view3,view4,view5,view6,view7,view8,view9;

	private ListView listView;
	/**
	 * Screen width in pixels, written in every onCreate; being static, it holds the value from the
	 * most recently created instance.
	 */
	public static int width;
	private PlaceBean placeBean;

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
		setContentView(R.layout.config_dialog);
		
		base_title.setText("区域分布");
		
		Intent intent = getIntent();
		// The "place" extra must carry the JSON text; if the intent has no extras, getExtras()
		// returns null and this line throws.
		String result = (String) intent.getExtras().get("place");
		Gson gson  = new Gson();
		placeBean = gson.fromJson(result,PlaceBean.class);
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		width = dm.widthPixels;
		Log.e("flag",width + "");
		initView();
		initData();
	}

	private void initData() {
		// Runs maxCount times and reads entry i of cityCountList, so maxCount must not exceed that
		// list's size; maxCount "3" adds full-width, 50-pixel rows for entries 0, 1 and 2.
		// Non-numeric strings make Integer.parseInt throw NumberFormatException.
		for (int i = 0; i < Integer.parseInt(placeBean.getData().getMaxCount()); i++) {
			 int count = Integer.parseInt(placeBean.getData().getCityCountList().get(i).getCount());
			 String name = placeBean.getData().getCityCountList().get(i).getNAME();
			 MyBarChart view = new MyBarChart(this,count,name,false);
			 layout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,50));
		}
	}

	private void initView() {
		layout = (LinearLayout) findViewById(R.id.configLayout);
	}

}
