/*
 * Wraps every screen's content inside the base_activity layout, whose back button finishes the
 * activity. Subclasses must call setContentView before using base_title or base_ok, which stay
 * null until then.
 */
package com.pellalix.news.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pellalix.news.R;

/**
 * 所有二级页面的基类：内容放在标题栏（返回、标题、确定）之下
 */
public class BaseActivity extends Activity {
	protected TextView base_title;
	protected TextView base_ok;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs inside super.onCreate, before any subclass sets content, as a window feature
		// request must.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	@Override
	public void setContentView(int layoutResID) {
		// Inflating with no parent drops the root's layout params, but the content is then
		// stretched to fill base_content anyway.
		setContentView(LayoutInflater.from(this).inflate(layoutResID, null));
	}

	@Override
	public void setContentView(View view) {
		View base = LayoutInflater.from(this).inflate(R.layout.base_activity, null);
		((FrameLayout) base.findViewById(R.id.base_content)).addView(view,
				new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		super.setContentView(base);
		base_title = (TextView) findViewById(R.id.base_title);
		base_ok = (TextView) findViewById(R.id.base_ok);
		findViewById(R.id.base_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
