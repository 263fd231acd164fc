/*
 * Posts a withdrawal of recharged funds, using the same account, name and amount form as the plain
 * withdrawal screen but sending it to the WITHDRAWCASHRECHARGE endpoint. onCreate wires the views
 * and records the "isSetPwd" flag in shared preferences. On confirm, onClick checks each field in
 * turn and checks that the amount is at least 1, and only then calls request. request builds the
 * JSON body and sends it with cookies from the shared MyCookieStore. Its callback opens ExtractLog
 * on "success"; for any other result it shows the server's own "errorMsg" text.
 */
package com.pellalix.news.center.activity;


import com.pellalix.news.utils.UrlUtils;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.pellalix.news.utils.SharedPreferencesUtils;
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
 * 充值金额提现
 */
public class ExtractAcount extends BaseActivity implements View.OnClickListener {
	private LinearLayout newyinhangka;
	private ImageView pay_way2;

	private EditText center_extract_name_acount;
	private EditText center_extract_account_acount;
	private EditText center_extract_jine_acount;
	private Button center_extract_ok_acount;

	private LinearLayout weixin;
	private TextView pay_way3;

	private LinearLayout zhifubao;

	private LinearLayout yinghangka;

	private PopupWindow window;

	private LinearLayout center_extract_way;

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
		// The layout must be set before the lookups below, which use this layout's "_acount" view
		// ids.
		setContentView(R.layout.center_extract_acount);
		base_title.setText("充值金额提现");
		center_extract_account_acount = (EditText) findViewById(R.id.center_extract_account_acount);
		center_extract_name_acount = (EditText) findViewById(R.id.center_extract_name_acount);
		center_extract_jine_acount=(EditText) findViewById(R.id.center_extract_jine_acount);
		center_extract_ok_acount=(Button) findViewById(R.id.center_extract_ok_acount);
		
		center_extract_ok_acount.setOnClickListener(this);
		center_extract_account_acount.setOnClickListener(this);
		// Every time this screen is created, the "isSetPwd" preference is written as true, before
		// the user has entered anything.
		SharedPreferencesUtils.putBoolean(this, "isSetPwd", true);
	}

	
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.center_extract_account_acount:
			intent = new Intent(this, AddCard.class);
			startActivity(intent);
			break;
		case R.id.center_extract_ok_acount:
			System.out.println("ok被点击了");
			
			String account = center_extract_account_acount.getText().toString()
					.trim();
			String name = center_extract_name_acount.getText().toString().trim();
			String jine =center_extract_jine_acount.getText().toString().trim();
			// Checks run in order account, name, amount, and only the first empty field gets a
			// toast, so with all three empty only "请输入账户" is shown.
			if (TextUtils.isEmpty(account)) {
				Toast.makeText(this, "请输入账户", Toast.LENGTH_SHORT).show();
			}else if (TextUtils.isEmpty(name)) {
				Toast.makeText(this, "请输入账户名称", Toast.LENGTH_SHORT).show();
			}else if (TextUtils.isEmpty(jine)) {
				Toast.makeText(this, "请输入金额", Toast.LENGTH_SHORT).show();
			}else {
				//充值提现金额不能小于1
				if (Double.parseDouble(center_extract_jine_acount.getText().toString().trim())<1) {
					Toast.makeText(this, "充值提现金额需大于1元", Toast.LENGTH_SHORT).show();
				} else {
					request(account,name,jine);
				}
			}
			
			break;
		default:
			break;
		}

	}

	private void request(String account,String name,String jine) {
		HttpUtils httputils = new HttpUtils();
		
		// Each call uses a new HttpUtils; only the cookie store is shared with other requests.
		httputils.configCurrentHttpCacheExpiry(50);
		httputils.configCookieStore(MyCookieStore.cookieStore);
		RequestParams params = new RequestParams();
		params.addHeader("Content-Type", "application/json;charset=utf-8");
		JSONObject json = new JSONObject();

		try {
			// The body fields match the plain withdrawal screen; only the endpoint differs.
			json.put("cardType", "3");
			json.put("bankCard", account);
			json.put("realName", name);
			json.put("accountMoney", jine);

			StringEntity stringEntity = new StringEntity(json.toString(),"UTF-8");
			params.setBodyEntity(stringEntity);
		} catch (Exception e) {
			// If the body cannot be built, the request is still sent below with no body entity.
			e.printStackTrace();
		}
		httputils.send(
				HttpRequest.HttpMethod.POST,
				UrlUtils.WITHDRAWCASHRECHARGE,
				params, new RequestCallBack<String>() {

					private String result;
					@Override
					public void onFailure(HttpException error,
							String msg) {
						Toast.makeText(ExtractAcount.this, "网络请求失败", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(
							ResponseInfo<String> responseInfo) {
						result = responseInfo.result;
						System.out
								.println("这是提现数据：" + responseInfo.result);
						try {
							// A null reply body leaves the screen as it is, with no toast.
							if (result!=null) {
								JSONObject jsonObject = new JSONObject(result);
								String success=jsonObject.getString("result");
								if (success.equals("success")) {
									Toast.makeText(ExtractAcount.this, "正在提现", Toast.LENGTH_SHORT).show();
									Intent intent=new Intent(ExtractAcount.this,ExtractLog.class);
									startActivity(intent);
									// Finishing drops this form from the back stack once the
									// withdrawal has been accepted.
									finish();
								}else{
									// A reply without "errorMsg" makes getString throw, and the
									// catch below then shows "提现失败" instead.
									String msg=jsonObject.getString("errorMsg");
									Toast.makeText(ExtractAcount.this, msg, Toast.LENGTH_SHORT).show();						
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
							Toast.makeText(ExtractAcount.this, "提现失败", Toast.LENGTH_SHORT).show();
						}
					}
				});
	}
}
