/*
 * Recharge screen. The user types an amount and taps one of two payment buttons, which decides the
 * sourceType. request sends amount and type as a JSON body with the session cookies, then branches
 * on the reply. A non-success result shows the server's errorMsg. data.paid true shows success and
 * closes the screen. Otherwise the order number is written into pay_order and the screen stays
 * open.
 */
package com.pellalix.news.center.activity;


import com.pellalix.news.utils.UrlUtils;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pellalix.news.R;
import com.pellalix.news.base.BaseActivity;
import com.pellalix.news.view.MyCookieStore;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/**
 * 充值易流币：微信（sourceType 2）或支付宝（sourceType 3），由支付平台付款
 */
public class Pay extends BaseActivity implements View.OnClickListener {
	private EditText pay_money;
	private TextView pay_order;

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
		setContentView(R.layout.center_pay);
		base_title.setText("充值");
		pay_money = (EditText) findViewById(R.id.pay_money);
		pay_order = (TextView) findViewById(R.id.pay_order);
		findViewById(R.id.pay_weixin).setOnClickListener(this);
		findViewById(R.id.pay_zhifubao).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String money = pay_money.getText().toString().trim();
		if (TextUtils.isEmpty(money)) {
			Toast.makeText(this, "请输入充值金额", Toast.LENGTH_SHORT).show();
		} else {
			// Only pay_weixin yields "2". Every other button wired to this listener, here
			// pay_zhifubao, yields "3".
			request(money, v.getId() == R.id.pay_weixin ? "2" : "3");
		}
	}

	/**
	 * Builds and sends the recharge request; the outcome is handled in the callback.
	 */
	private void request(String money, String sourceType) {
		HttpUtils httputils = new HttpUtils();
		httputils.configCookieStore(MyCookieStore.cookieStore);
		RequestParams params = new RequestParams();
		params.addHeader("Content-Type", "application/json;charset=utf-8");
		try {
			JSONObject json = new JSONObject();
			// The amount goes out as the trimmed text with no numeric check, so something like
			// "abc" is sent as typed.
			json.put("accountMoney", money);
			json.put("sourceType", sourceType);
			// If building the entity throws, the error is only logged and the POST below is still
			// sent, without this JSON body.
			params.setBodyEntity(new StringEntity(json.toString()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		httputils.send(HttpRequest.HttpMethod.POST, UrlUtils.MEMBERRECHARGE, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				Toast.makeText(Pay.this, "网络请求失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject json = new JSONObject(responseInfo.result);
					// getString throws when result is missing. That jumps to the catch below, so
					// such a reply shows nothing.
					if (!json.getString("result").equals("success")) {
						Toast.makeText(Pay.this, json.getString("errorMsg"), Toast.LENGTH_SHORT).show();
					} else if (json.getJSONObject("data").getBoolean("paid")) {
						Toast.makeText(Pay.this, "充值成功", Toast.LENGTH_SHORT).show();
						finish();
					} else {
						// 支付平台未收到付款：余额不变
						pay_order.setText("订单 " + json.getJSONObject("data").getString("orderNo") + " 未支付");
						Toast.makeText(Pay.this, "支付未完成", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
}
