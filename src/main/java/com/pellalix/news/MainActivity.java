package com.pellalix.news;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.widget.RadioGroup;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 主界面：底部四个标签（首页、资讯、抢红包、我的）
 */
public class MainActivity extends FragmentActivity implements RadioGroup.OnCheckedChangeListener {
	private static MainActivity context;
	/** 退出登录后置为 1：回到首页 */
	public static int count;
	private RadioGroup group;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
		}
		group = (RadioGroup) findViewById(R.id.rg_radiogroup);
		group.setOnCheckedChangeListener(this);
		group.check(R.id.rb_home);
	}

	@Override
	protected void onResume() {
		super.onResume();
		context = this;
		if (count == 1) {
			count = 0;
			group.check(R.id.rb_home);
		}
	}

	public static Context getContext() {
		return context;
	}

	@Override
	public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
		Fragment fragment = tab(checkedId);
		if (fragment != null) {
			getSupportFragmentManager().beginTransaction().replace(R.id.main_content, fragment).commit();
		}
	}

	private Fragment tab(int checkedId) {
		switch (checkedId) {
		default:
			return null;
		}
	}
}
