/*
 * Lets the user request a cash withdrawal by typing an account, a real name and an amount, then
 * sends them to the server. The account field also opens AddCard when tapped. Both taps go to
 * onClick. The confirm button trims the three fields and passes them to request, which posts them
 * as a JSON body with cookies from the shared MyCookieStore. The asynchronous callback reads the
 * "result" field of the reply: on "success" it opens ExtractLog and closes this screen, otherwise
 * it shows a toast.
 */
package com.pellalix.news.center.activity;


import com.pellalix.news.utils.UrlUtils;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提现
 */
public class Extract extends BaseActivity implements View.OnClickListener {
	private LinearLayout newyinhangka;
	private ImageView pay_way2;

	private EditText center_extract_name;
	private EditText center_extract_account;
	private EditText center_extract_jine;
	private Button center_extract_ok;

	private LinearLayout weixin;
	private TextView pay_way3;

	private LinearLayout zhifubao;

	private LinearLayout yinghangka;

	private PopupWindow window;

	private LinearLayout center_extract_way;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before any findViewById call, or the lookups below return null;
		// base_title is a field inherited from BaseActivity.
		setContentView(R.layout.center_extract);
		base_title.setText("提现");
		center_extract_account = (EditText) findViewById(R.id.center_extract_account);
		center_extract_name = (EditText) findViewById(R.id.center_extract_name);
		center_extract_jine=(EditText) findViewById(R.id.center_extract_jine);
		center_extract_ok=(Button) findViewById(R.id.center_extract_ok);
		
		center_extract_ok.setOnClickListener(this);
		// Both views use this activity as listener, so onClick tells them apart by view id.
		center_extract_account.setOnClickListener(this);
	}
	@Override
	protected void onResume() {
	    super.onResume();
	    // Starts the analytics session for this screen; it is closed by the matching call in
	    // onPause.
	    MobclickAgent.onResume(this); 
	}
	@Override
	protected void onPause() {
	    super.onPause();
	    MobclickAgent.onPause(this); 
	}
	
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.center_extract_account:
			intent = new Intent(this, AddCard.class);
			startActivity(intent);
			break;
		case R.id.center_extract_ok:
			// Only surrounding whitespace is removed; empty or non-numeric text is still passed on
			// to request unchanged.
			String account = center_extract_account.getText().toString()
					.trim();
			String name = center_extract_name.getText().toString().trim();
			String jine =center_extract_jine.getText().toString().trim();
			request(account,name,jine);
			break;
		default:
			break;
		}

	}

	private void request(String account,String name,String jine) {
		HttpUtils httputils = new HttpUtils();
		
		// Each request builds its own HttpUtils, so the cache setting and cookie store apply to
		// this call only; cookies come from the store other requests also use.
		httputils.configCurrentHttpCacheExpiry(50);
		httputils.configCookieStore(MyCookieStore.cookieStore);
		RequestParams params = new RequestParams();
		params.addHeader("Content-Type", "application/json;charset=utf-8");
		JSONObject json = new JSONObject();

		try {
			// The card type is always the constant "3", and the amount goes as the typed string,
			// e.g. "12.50", not as a number.
			json.put("cardType", "3");
			json.put("bankCard", account);
			json.put("realName", name);
			json.put("accountMoney", jine);

			StringEntity stringEntity = new StringEntity(json.toString(), "UTF-8");
			params.setBodyEntity(stringEntity);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// send returns at once; one of the callbacks below runs later, when the server answers or
		// the request fails.
		httputils.send(
				HttpRequest.HttpMethod.POST,
				UrlUtils.WITHDRAWCASH,
				params, new RequestCallBack<String>() {

					private String result;
					@Override
					public void onFailure(HttpException error,
							String msg) {
						Toast.makeText(Extract.this, "网络请求失败", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(
							ResponseInfo<String> responseInfo) {
						result = responseInfo.result;
						System.out
								.println("这是提现数据：" + responseInfo.result);
						try {
							// A null reply body ends the callback with no toast and no navigation.
							if (result!=null) {
								JSONObject jsonObject = new JSONObject(result);
								// getString throws JSONException when "result" is missing, which
								// leads to the "提现失败" toast below.
								String success=jsonObject.getString("result");
								if (success.equals("success")) {
									Toast.makeText(Extract.this, "正在提现", Toast.LENGTH_SHORT).show();
									Intent intent=new Intent(Extract.this,ExtractLog.class);
									startActivity(intent);
									// Finishing removes this form from the back stack, so Back
									// from the log screen does not return to it.
									finish();
								}else{
									// Every reply whose "result" is not exactly "success" gets
									// this same fixed message, whatever the server's reason was.
									Toast.makeText(Extract.this, "账户余额不足", Toast.LENGTH_SHORT).show();						
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
							Toast.makeText(Extract.this, "提现失败", Toast.LENGTH_SHORT).show();
						}

					}
				});

	}
}
