/*
 * Sets a new password after phone verification. The launching Intent supplies the phone number and
 * check code, and the user types the password twice. Only when both entries match is a JSON body
 * POSTed to UrlUtils.FORGETPASSWORD_URL, carrying cookies from the shared MyCookieStore. The
 * reply's "result" field picks the toast: "success" gives a confirmation, and anything else shows
 * the server's "errorMsg". The activity stays open after success; only the back image finishes it.
 */
package com.pellalix.news;


import com.pellalix.news.utils.UrlUtils;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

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
 * 更改密码
 * 
 */
public class ChangePswActivity extends Activity implements OnClickListener {

	private ImageView backImg;
	private TextView ok;
	private String rePsw;
	private String psw;
	/**
	 * code and phone are read once in onCreate and sent unchanged as "checkCode" and "mobile".
	 */
	private String code;
	private String phone;
	private EditText et_password;
	private EditText et_repassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Called before setContentView, which the window feature request requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_change_psw);
		backImg = (ImageView) findViewById(R.id.back);
		backImg.setOnClickListener(this);
		Intent intent = getIntent();
		code = intent.getStringExtra("code");
		phone = intent.getStringExtra("phone");
		et_password = (EditText) findViewById(R.id.et_password);
		et_repassword = (EditText) findViewById(R.id.et_repassword);
		ok = (TextView) findViewById(R.id.tv_ok);
		ok.setOnClickListener(this);

	}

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
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.tv_ok:

			// The check is exact string equality, so two empty fields count as a match and an
			// empty password is submitted.
			psw = et_password.getText().toString();
			rePsw = et_repassword.getText().toString();
			if (!psw.equals(rePsw)) {
				Toast.makeText(this, "两次密码输入不正确", Toast.LENGTH_SHORT).show();
			} else {
				submitNewPassword(phone, code, psw);
			}
			break;
		}
	}

	private void submitNewPassword(String mobile, String code, String password) {
		RequestParams params = new RequestParams();
		// The header declares a JSON body, matching the StringEntity built below.
		params.addHeader("Content-Type", "application/json;charset=utf-8");
		JSONObject json = new JSONObject();
		try {
			json.put("mobile", mobile); // 输入的手机号
			json.put("checkCode", code); // 验证码
			json.put("password", password); // 新密码
			// If building the entity throws, the trace is printed and the request below is still
			// sent, without a body.
			StringEntity stringEntity = new StringEntity(json.toString());
			params.setBodyEntity(stringEntity);
		} catch (Exception e) {
			e.printStackTrace();
		}
		HttpUtils httpUtils = new HttpUtils();
		// Reusing the app-wide cookie store means cookies set by earlier requests go out with this
		// one.
		httpUtils.configCookieStore(MyCookieStore.cookieStore);
		String url = UrlUtils.FORGETPASSWORD_URL;
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						// This toast is shown through MainActivity.getContext() rather than
						// through this activity.
						Toast.makeText(MainActivity.getContext(), "提交失败",
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String reply = responseInfo.result;
						if (reply != null) {
							try {
								JSONObject jsonObject = new JSONObject(reply);
								// A reply without "result" or "errorMsg" throws JSONException,
								// which only prints a trace, so the user sees no toast.
								String result = jsonObject.getString("result");
								if (result.equals("success")) {
									Toast.makeText(ChangePswActivity.this,
											"密码设置成功", Toast.LENGTH_SHORT).show();
								} else {
									String err = jsonObject
											.getString("errorMsg");
									Toast.makeText(ChangePswActivity.this, err,
											Toast.LENGTH_SHORT).show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}

						} else {
							Toast.makeText(ChangePswActivity.this, "网络请求失败",
									Toast.LENGTH_SHORT).show();
						}
					}
				});
	}
}
