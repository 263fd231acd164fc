/*
 * First step of adding a bank card: it collects the holder name and the card number. Blanks are
 * checked in that order, so only the first missing field is reported. Both values then go to
 * AddCard1 as the "name" and "num" extras. This screen finishes after forwarding, so Back from the
 * next step skips it.
 */
package com.pellalix.news.center.activity;


import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.pellalix.news.R;
import com.pellalix.news.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 添加银行卡：持卡人和卡号，下一步到附加页面验证手机
 */
public class AddCard extends BaseActivity implements View.OnClickListener {
	private EditText card_name, card_num;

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
		setContentView(R.layout.center_add_card);
		base_title.setText("添加银行卡");
		card_name = (EditText) findViewById(R.id.card_name);
		card_num = (EditText) findViewById(R.id.card_num);
		findViewById(R.id.card_next).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Both inputs are trimmed before the checks, so a field holding only spaces counts as
		// empty.
		String name = card_name.getText().toString().trim();
		String num = card_num.getText().toString().trim();
		if (TextUtils.isEmpty(name)) {
			Toast.makeText(this, "请输入持卡人姓名", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(num)) {
			Toast.makeText(this, "请输入银行卡号", Toast.LENGTH_SHORT).show();
		} else {
			startActivity(new Intent(this, AddCard1.class).putExtra("name", name).putExtra("num", num));
			// finish() runs right after startActivity, so this step is gone from the back stack
			// once the next one starts.
			finish();
		}
	}
}
