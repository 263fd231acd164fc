/*
 * Shows the about screen. The app name comes from string resources and the version name is read at
 * runtime from the package manager for this app's own package. Analytics session tracking starts
 * in onResume and stops in onPause.
 */
package com.pellalix.news.center.activity;


import android.os.Bundle;
import android.widget.TextView;

import com.pellalix.news.R;
import com.pellalix.news.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 关于我们：应用名称和版本
 */
public class AbortMe extends BaseActivity {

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
		setContentView(R.layout.center_abortme);
		base_title.setText("关于我们");
		((TextView) findViewById(R.id.abort_name)).setText(R.string.app_name);
		// The lookup can throw, for example if the package info cannot be read. The exception is
		// only logged, so the version line keeps its laid-out text and the screen still opens.
		try {
			String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			((TextView) findViewById(R.id.abort_version)).setText("版本 " + version);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
