/*
 * Shows the static red_agreement layout under the base title bar, titled 用户协议.
 */
package com.pellalix.news.aview;

import android.os.Bundle;

import com.pellalix.news.R;
import com.pellalix.news.base.BaseActivity;

/**
 * 用户协议
 */
public class RedAgreement extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.red_agreement);
		base_title.setText("用户协议");
	}
}
