/*
 * Registers a new account bound to a third-party openId from a phone number, SMS code, password
 * and gender, then logs that account in. The code button starts a 60-second TimerCount and posts
 * the number. The register button checks the input, DES-encrypts the password with DesUtil, and
 * posts it with the openId and mediaType from the launching Intent. All requests are asynchronous
 * xUtils calls, so each step starts in the previous one's success callback: register, login, then
 * JPush id upload and member info fetch. The last two reuse the session cookies that login stores
 * in the static MyCookieStore.cookieStore.
 */
package com.pellalix.news.aview;


import com.pellalix.news.utils.UrlUtils;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.pellalix.news.MainActivity;
import com.pellalix.news.R;
import com.pellalix.news.base.BaseActivity;
import com.pellalix.news.bean.PersonInfoBean;
import com.pellalix.news.bean.ThridOpenIdBean;
import com.pellalix.news.fragment.HomeFragment;
import com.pellalix.news.utils.DesUtil;
import com.pellalix.news.utils.IsPassword;
import com.pellalix.news.utils.IsPhone;
import com.pellalix.news.utils.PreferencesCookieStore;
import com.pellalix.news.utils.SharedPreferencesUtils;
import com.pellalix.news.view.MyCookieStore;
import com.pellalix.news.view.TimerCount;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class ThridRegster extends BaseActivity implements View.OnClickListener {
	private RadioButton male, female;
	private EditText thrid_registertel;
	private String code;
	private EditText thrid_register_code;
	private EditText thrid_register_pwd;
	private Button thrid_bt_code;
	private TimerCount timer;
	private Button thrid_register;
	private String pwd;
	private String mobile;
	private String passwordDes;
	private TextView xieyi;
	private String result;
	/**
	 * Only ever null-checked and dismissed in the failure callbacks.
	 */
	private ProgressDialog progressDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.third_register);
		thrid_registertel = (EditText) findViewById(R.id.thrid_registertel);
		thrid_register_code = (EditText) findViewById(R.id.thrid_register_code);
		thrid_register_pwd = (EditText) findViewById(R.id.thrid_register_pwd);
		thrid_bt_code = (Button) findViewById(R.id.thrid_bt_code);
		thrid_register = (Button) findViewById(R.id.thrid_register);

		xieyi = (TextView) findViewById(R.id.xieyi);
		male = (RadioButton) findViewById(R.id.male);
		female = (RadioButton) findViewById(R.id.female);
		// Male is preselected, so memberType defaults to "0" unless female is chosen.
		male.setChecked(true);

		thrid_bt_code.setOnClickListener(this);
		thrid_register.setOnClickListener(this);
		xieyi.setOnClickListener(this);
		// Counts 60000 ms in 1000 ms ticks on thrid_bt_code, which is 60 ticks; it is started each
		// time a code is requested.
		timer = new TimerCount(60000, 1000, thrid_bt_code);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.thrid_bt_code:
			String tel = thrid_registertel.getText().toString().trim();

			// The error toast shows only when the length is not 11 and IsPhone also rejects the
			// text; if either check passes, the code is requested.
			if ((tel.length() != 11) && !IsPhone.isPhone(tel)) {
				Toast.makeText(this, "输入的手机号码不正确", Toast.LENGTH_SHORT).show();
			} else {
				// The countdown starts before the request is sent, so it keeps running even when
				// the request fails and onFailure only shows a toast.
				timer.start();
				// 发送验证码
				sendMobileCode(tel);
			}
			break;
		case R.id.xieyi:
			startActivity(new Intent(this, RedAgreement.class));
			break;

		case R.id.thrid_register:
			mobile = thrid_registertel.getText().toString().trim();
			pwd = thrid_register_pwd.getText().toString().trim();
			code = thrid_register_code.getText().toString().trim();
			// Rejected only when IsPhone fails and the text is shorter than 11 characters; for
			// example, 10 digits that IsPhone rejects show the toast.
			if (!(IsPhone.isPhone(mobile)) && mobile.length() < 11) {
				Toast.makeText(this, "输入的手机号码不正确", Toast.LENGTH_SHORT).show();
			} else {
				if (IsPassword.isPassword(pwd)) {
					if (!TextUtils.isEmpty(code)) {
						// The encrypted string is kept in passwordDes and later passed to login,
						// so login also sends the ciphertext rather than pwd.
						passwordDes = DesUtil.encrypt(pwd);
						bindAccountRegister(mobile, passwordDes, code);
					} else {
						Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(this, "请输入6-18位的英文数字组合", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		}
	}

	/**
	 * Posts {"mobile": ...} as a JSON body; the reply is only logged, and the user types the
	 * received code into thrid_register_code.
	 */
	private void sendMobileCode(String mobile) {
		RequestParams params = new RequestParams();
		params.addHeader("Content-Type", "application/json;charset=utf-8");
		// 将用户输入的手机号json化
		JSONObject json = new JSONObject();
		// If building the body fails, the error is printed and the request is still sent without a
		// body.
		try {
			json.put("mobile", mobile);
			StringEntity stringEntity = new StringEntity(json.toString());
			params.setBodyEntity(stringEntity);
		} catch (Exception e) {
			e.printStackTrace();
		}
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, UrlUtils.MOBILECODE_URL, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Toast.makeText(ThridRegster.this, "获取验证码失败",
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String mobilecode = responseInfo.result;
						Log.e("获取验证码成功", mobilecode);
					}

				});
	}

	private void bindAccountRegister(String mobile, String passwordDes, String code) {
		//性别
		String type = "0";
		// These extras are set by ThridWelcome; when one is absent, getStringExtra returns null
		// and JSONObject.put with a null value leaves that key out of the body.
		Intent intent = getIntent();
		String openId = intent.getStringExtra("openId");
		String mediaType = intent.getStringExtra("mediaType");
		if (male.isChecked()) {
			type = "0";
		} else if (female.isChecked()) {
			type = "1";
		}
		HttpUtils httputils = new HttpUtils();
		// Attaches whatever session cookies the shared static store currently holds.
		httputils.configCookieStore(MyCookieStore.cookieStore);
		RequestParams params = new RequestParams();

		params.addHeader("Content-Type", "application/json;charset=utf-8");
		// 将用户输入的手机号和密码以及验证码json化
		JSONObject json = new JSONObject();
		try {
			json.put("mobile", mobile);
			json.put("password", passwordDes);
			json.put("checkCode", code);
			json.put("memberType", type);
			json.put("mediaType", mediaType);
			json.put("openId", openId);
			// memberType is saved locally before the request is sent, so it stays stored even if
			// registration fails.
			SharedPreferencesUtils.putString(MainActivity.getContext(),
					"memberType", type);
			StringEntity stringEntity = new StringEntity(json.toString());
			params.setBodyEntity(stringEntity);
		} catch (Exception e) {
			e.printStackTrace();
		}
		httputils.send(HttpRequest.HttpMethod.POST, UrlUtils.BINDACCOUNTREGISTER, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						if (progressDialog != null) {
							progressDialog.dismiss();
						}
					}
					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String result = arg0.result;
						System.out.println("第三方注册返回信息" + result);
						Gson gson = new Gson();
						ThridOpenIdBean thridOpenIdBean = gson.fromJson(result,
								ThridOpenIdBean.class);
						// "success" starts login, closes this screen and opens MainActivity at
						// once, without waiting for the login reply; "fail" shows the server's
						// errorMsg; any other result shows a generic toast.
						if (thridOpenIdBean.getResult().equals("success")) {
							login(mobile, passwordDes);
							finish();
							startActivity(new Intent(ThridRegster.this,
									MainActivity.class));
						} else if (thridOpenIdBean.getResult().equals("fail")) {
							Toast.makeText(ThridRegster.this,
									thridOpenIdBean.getErrorMsg(),
									Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(ThridRegster.this, "请输入正确",
									Toast.LENGTH_SHORT).show();
						}
					}

				});

	}

	/**
	 * 登录
	 */
	private void login(final String mobile, final String password) {
		HttpUtils httputils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Content-Type", "application/json;charset=utf-8");
		// 将用户名和密码封装
		JSONObject json = new JSONObject();
		try {
			json.put("mobile", mobile);
			json.put("password", password);
			StringEntity stringEntity = new StringEntity(json.toString());
			params.setBodyEntity(stringEntity);
		} catch (Exception e) {
			e.printStackTrace();
		}
		httputils.send(HttpRequest.HttpMethod.POST, UrlUtils.LOGIN_URL, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Toast.makeText(ThridRegster.this, "网络请求失败",
								Toast.LENGTH_SHORT).show();
						if (progressDialog != null) {
							// 取消弹出框
							progressDialog.dismiss();
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// Kept in the field result so that saveMemberInfo and the checks below
						// read the same reply.
						result = responseInfo.result;
						System.out.println("登录返回：" + result);
						Log.e("连接成功", result);
						// 判断登录成功与否
						try {
							JSONObject jsonObject = new JSONObject(result);
							// getString throws JSONException when "result" is missing; that
							// exception is caught and printed below.
							String outcome = jsonObject.getString("result");
							if (outcome.equals("success")) {
								if (result != null) {
									saveMemberInfo(result);
									Toast.makeText(ThridRegster.this, "登录成功",
											Toast.LENGTH_SHORT).show();
									// 保存登录后的cookie
									DefaultHttpClient dh = (DefaultHttpClient) httputils
											.getHttpClient();
									MyCookieStore.cookieStore = dh
											.getCookieStore();
									CookieStore cs = dh.getCookieStore();
									List<Cookie> cookies = cs.getCookies();
									PreferencesCookieStore preferencesCookieStore = new PreferencesCookieStore(
											ThridRegster.this);
									for (Cookie cookie : cookies) {
										preferencesCookieStore.addCookie(cookie);
									}
									// Reads memberType from the "file" preferences into the static
									// HomeFragment.type.
									HomeFragment.type = getSharedPreferences(
											"file", MODE_PRIVATE).getString(
											"memberType", "");
									System.out.println("这个注册后可以给单独的指定设备发推送消息");
									String regId = JPushInterface
											.getRegistrationID(MainActivity
													.getContext());
									System.out.println("regId" + regId);
									// The upload is skipped when JPush returns no id.
									if (regId != null) {
										registerId(regId);
									}
									// 获取会员信息
									getMemberInfo();
									finish();
								}
							} else if (outcome.equals("fail")) {
								String msg = jsonObject.getString("errorMsg");
								Toast.makeText(ThridRegster.this, msg,
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					// Parses the login reply with Gson. id and memberType are always written;
					// mobile2 is written only when the returned mobile is non-empty.
					protected void saveMemberInfo(String result) {
						Gson gson = new Gson();
						PersonInfoBean personInfo = gson.fromJson(result,
								PersonInfoBean.class);
						SharedPreferencesUtils.putString(
								MainActivity.getContext(), "id", personInfo
										.getData().getId());
						if (!TextUtils.isEmpty(personInfo.getData().getMobile())) {
							SharedPreferencesUtils.putString(
									MainActivity.getContext(), "mobile2",
									personInfo.getData().getMobile());
						}
						String memberType = personInfo.getData()
								.getMemberType();
						SharedPreferencesUtils.putString(
								MainActivity.getContext(), "memberType",
								memberType);
					}
				});
	}

	/**
	 * 发送给极光注册id
	 */
	private void registerId(String regId) {
		RequestParams params = new RequestParams();
		params.addHeader("Content-Type", "application/json;charset=utf-8");
		// 将注册id json化
		JSONObject json = new JSONObject();
		try {
			json.put("registrationId", regId);
			StringEntity stringEntity = new StringEntity(json.toString());
			params.setBodyEntity(stringEntity);
		} catch (Exception e) {
			e.printStackTrace();
		}
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCookieStore(MyCookieStore.cookieStore);
		httpUtils.send(HttpRequest.HttpMethod.POST, UrlUtils.DEVICEREGISTER, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Toast.makeText(ThridRegster.this, "网络请求失败",
								Toast.LENGTH_SHORT).show();
						// 取消弹出框
						if (progressDialog != null) {
							progressDialog.dismiss();
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String reply = responseInfo.result;
						Log.i("registerid发送成功：", reply);
						System.out.println(reply);
					}
				});
	}

	/**
	 * 登录成功后获取基本信息
	 */
	public void getMemberInfo() {
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCookieStore(MyCookieStore.cookieStore);

		httpUtils.send(HttpRequest.HttpMethod.POST, UrlUtils.MEMBERINFO,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// Uses the application context, which stays valid after login's success
						// path has already called finish().
						Toast.makeText(getApplicationContext(), "网络请求失败",
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String Infodata = responseInfo.result;
						Log.e("会员信息==", Infodata);
						try {
							String setPwd = new JSONObject(Infodata)
									.getJSONObject("data").getString(
											"txYezfPass");

							System.out.println(setPwd);
							SharedPreferencesUtils.putString(
									getApplicationContext(), "isPwd", setPwd);
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
					}
				});
	}
}
