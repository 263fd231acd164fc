/*
 * Lets the user bind an email address, starting from the address stored under the "mail"
 * preference. One button posts the trimmed address as a JSON body to SENDEMAILCODE and starts a
 * countdown on that button. The confirm button posts the code and the address together to
 * CHECKEMAIL. Both requests use MyCookieStore.cookieStore, so they carry the same session cookies.
 * When the reply's "result" is "success", the address goes back to the caller with result code 8
 * and the screen closes.
 */
package com.pellalix.news.center_info.activity;


import com.pellalix.news.utils.UrlUtils;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.pellalix.news.MainActivity;
import com.pellalix.news.R;
import com.pellalix.news.base.BaseActivity;
import com.pellalix.news.utils.SharedPreferencesUtils;
import com.pellalix.news.view.MyCookieStore;
import com.pellalix.news.view.TimerCount;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class BoundMail extends BaseActivity implements View.OnClickListener {

	private EditText info_code;
	private EditText info_mail;
	private Button info_code_bt;
	private Button info_ok;
	/**
	 * Created once in onCreate and started again on every code request.
	 */
	private TimerCount timer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pager_my_info_boundmail);
		base_title.setText("绑定邮箱");
		info_code = (EditText) findViewById(R.id.info_code);
		info_mail = (EditText) findViewById(R.id.info_mail);
		String email = SharedPreferencesUtils.getString(this, "mail");
		info_mail.setText(email);
		info_code_bt = (Button) findViewById(R.id.info_code_bt);
		info_ok = (Button) findViewById(R.id.info_ok);

		info_code_bt.setOnClickListener(this);
		info_ok.setOnClickListener(this);
		// Counts down 60000 ms in 1000 ms ticks, bound to the code button; it needs info_code_bt
		// to be looked up first.
		timer = new TimerCount(60000, 1000, info_code_bt);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.info_code_bt:

			// Trimming makes whitespace-only input count as empty.
			String mail = info_mail.getText().toString().trim();
			if (!TextUtils.isEmpty(mail)) {
				// The countdown starts before the request is sent, whatever the request's outcome.
				timer.start();
				sendMailCode(mail);
			} else {
				Toast.makeText(MainActivity.getContext(), "邮箱不能为空",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.info_ok:
			String infocode = info_code.getText().toString().trim();
			String infomail = info_mail.getText().toString().trim();
			// Only the address is checked here; an empty code is still posted.
			if (!TextUtils.isEmpty(infomail)) {
				bindMail(infocode, infomail);
			} else {
				Toast.makeText(MainActivity.getContext(), "邮箱不能为空",
						Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 验证输入邮箱是否正确
	 */
	private void bindMail(String infocode, String infomail) {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Content-Type", "application/json;charset=utf-8");
		JSONObject json = new JSONObject();
		try {
			json.put("checkCode", infocode);
			json.put("email", infomail);
			StringEntity stringEntity = new StringEntity(json.toString(), "UTF-8");
			params.setBodyEntity(stringEntity);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Reuses the shared cookie store so the check runs in the same session as the code
		// request.
		httpUtils.configCookieStore(MyCookieStore.cookieStore);
		httpUtils.send(HttpRequest.HttpMethod.POST,
				UrlUtils.CHECKEMAIL, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Toast.makeText(MainActivity.getContext(), "失败",
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String reply = responseInfo.result;
						System.out.println(reply);
						// The reply must be JSON with a string "result"; if that key is missing,
						// getString throws JSONException, which is caught below and shows no
						// toast.
						if (reply != null) {
							try {
								JSONObject object = new JSONObject(reply);
								String result = object.getString("result");
								if (result.equals("success")) {
									Toast.makeText(MainActivity.getContext(),
											"修改成功", Toast.LENGTH_SHORT).show();
									Intent intent = new Intent();
									intent.putExtra("infomail", infomail);
									// The opener gets result code 8 with the extra "infomail";
									// infomail is captured from the enclosing method's parameter.
									setResult(8, intent);
									finish();
								} else {
									Toast.makeText(MainActivity.getContext(),
											"修改失败", Toast.LENGTH_SHORT).show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				});
	}

	/**
	 * 获取邮箱验证码
	 */
	private void sendMailCode(String mail) {
		// Same request setup as bindMail, but the body holds only {"email": mail}.
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Content-Type", "application/json;charset=utf-8");

		JSONObject json = new JSONObject();
		try {
			json.put("email", mail);
			StringEntity stringEntity = new StringEntity(json.toString(), "UTF-8");
			params.setBodyEntity(stringEntity);
		} catch (Exception e) {
			e.printStackTrace();
		}

		httpUtils.configCookieStore(MyCookieStore.cookieStore);
		httpUtils.send(HttpRequest.HttpMethod.POST,
				UrlUtils.SENDEMAILCODE, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Toast.makeText(MainActivity.getContext(), "获取验证码失败",
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// The reply is only printed, and the countdown keeps running either way.
						String reply = responseInfo.result;
						System.out.println(reply);
					}
				});
	}

}
