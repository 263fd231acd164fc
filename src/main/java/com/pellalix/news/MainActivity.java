/*
 * Switches between four bottom tabs. The checked radio id picks a fragment, which onCheckedChanged
 * adds once under a tag built from that id and afterwards only shows or hides. onCreate checks the
 * home tab, and that check fires the first switch. onResume returns to the home tab when another
 * screen has set returnHome to 1.
 */
package com.pellalix.news;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Window;
import android.widget.RadioGroup;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.pellalix.news.fragment.HomeFragment;
import com.pellalix.news.fragment.MyFragment;
import com.pellalix.news.fragment.NewHomeFragment;
import com.pellalix.news.fragment.RobFragment;

/**
 * 主界面：底部四个标签（首页、资讯、抢红包、我的）
 */
public class MainActivity extends FragmentActivity implements RadioGroup.OnCheckedChangeListener {
	/**
	 * Set in both onCreate and onResume, so getContext returns the activity most recently created
	 * or resumed; it is null until the first onCreate.
	 */
	private static MainActivity context;
	/** 退出登录后置为 1：回到首页 */
	public static int returnHome;
	private RadioGroup group;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		// Must come before setContentView, because a window feature cannot be requested once
		// content is set.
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
		if (returnHome == 1) {
			returnHome = 0;
			group.check(R.id.rb_home);
		}
	}

	public static Context getContext() {
		return context;
	}

	/** each tab's fragment is made once and then shown or hidden, so its replies always find it attached */
	@Override
	public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		// Every fragment is hidden here, the target included; the show later in the same
		// transaction makes the target visible again.
		for (Fragment shown : manager.getFragments()) {
			transaction.hide(shown);
		}
		Fragment fragment = manager.findFragmentByTag("tab" + checkedId);
		if (fragment != null) {
			transaction.show(fragment);
		} else {
			transaction.add(R.id.main_content, tab(checkedId), "tab" + checkedId);
		}
		transaction.commitNow();
	}

	private Fragment tab(int checkedId) {
		switch (checkedId) {
		case R.id.rb_home:
			return new HomeFragment();
		case R.id.rb_news:
			return new NewHomeFragment();
		case R.id.rb_robred:
			return new RobFragment();
		case R.id.rb_my:
		// Any id not listed above falls through to MyFragment.
		default:
			return new MyFragment();
		}
	}
}
