/*
 * Pays for the red envelope identified by the "redCode" extra. On creation it posts that code to
 * UrlUtils.BUILDREDAMOUNT and shows the returned redEnveAmount after a ¥ sign. The pay button
 * posts the same code to UrlUtils.PAY and closes the screen only when data.payStatus is "1". Both
 * requests go through post, which sends the code as the JSON field redEnveCode with the shared
 * login cookie store, so code must be set before the first post.
 */
package com.pellalix.news;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.pellalix.news.base.BaseActivity;
import com.pellalix.news.utils.UrlUtils;
import com.pellalix.news.view.MyCookieStore;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付发出的红包：显示应付金额，向支付服务发起支付并显示结果
 */
public class PayWayActivity extends BaseActivity implements View.OnClickListener {
	private TextView money;
	/**
	 * Read once in onCreate and sent in every request body.
	 */
	private String code;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_payway);
		base_title.setText("支付");
		code = getIntent().getStringExtra("redCode");
		((TextView) findViewById(R.id.payway_code)).setText(code);
		money = (TextView) findViewById(R.id.payway_money);
		Button pay = (Button) findViewById(R.id.payway_pay);
		pay.setOnClickListener(this);
		post(UrlUtils.BUILDREDAMOUNT, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				Toast.makeText(PayWayActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject object = new JSONObject(responseInfo.result);
					// A result other than "success" shows the server's errorMsg instead. A missing
					// key raises JSONException, which is only printed and leaves the amount blank.
					if (object.getString("result").equals("success")) {
						money.setText("¥" + object.getJSONObject("data").getString("redEnveAmount"));
					} else {
						Toast.makeText(PayWayActivity.this, object.getString("errorMsg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		post(UrlUtils.PAY, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				Toast.makeText(PayWayActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject object = new JSONObject(responseInfo.result);
					// There are three outcomes: an error result shows errorMsg, payStatus "1"
					// shows success and finishes, and any other status keeps the screen open so
					// the user can press pay again.
					if (!object.getString("result").equals("success")) {
						Toast.makeText(PayWayActivity.this, object.getString("errorMsg"), Toast.LENGTH_SHORT).show();
					} else if (object.getJSONObject("data").getString("payStatus").equals("1")) {
						Toast.makeText(PayWayActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
						finish();
					} else {
						Toast.makeText(PayWayActivity.this, "支付未完成", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	// 以红包编码请求，带登录的cookie
	private void post(String url, RequestCallBack<String> callBack) {
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCookieStore(MyCookieStore.cookieStore);
		RequestParams params = new RequestParams();
		params.addHeader("Content-Type", "application/json;charset=utf-8");
		try {
			JSONObject json = new JSONObject();
			json.put("redEnveCode", code);
			// The body holds one field, redEnveCode. A failure here is only printed, and the
			// request then goes out without a body.
			params.setBodyEntity(new StringEntity(json.toString()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params, callBack);
	}
}
