/*
 * Binds a third-party account, whose openId and mediaType arrive in the launching Intent, to a
 * mobile number and password, then signs in with those same credentials. A click checks the number
 * and calls bindAccountLogin. On any successful response, that method stores the number and
 * encrypted password and posts message 1 to the handler. The handler reads the JSON outcome. On
 * success it reads the stored credentials back, calls login and closes the screen. A successful
 * login saves member fields, makes its cookies the shared MyCookieStore.cookieStore and persists
 * them, and only then runs registerId and getMemberInfo, which both send that shared store.
 */
package com.pellalix.news.aview;


import com.pellalix.news.utils.UrlUtils;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.pellalix.news.R;
import com.pellalix.news.base.BaseActivity;
import com.pellalix.news.bean.PersonInfoBean;
import com.pellalix.news.fragment.HomeFragment;
import com.pellalix.news.utils.DesUtil;
import com.pellalix.news.utils.IsPhone;
import com.pellalix.news.utils.PreferencesCookieStore;
import com.pellalix.news.utils.SharedPreferencesUtils;
import com.pellalix.news.view.MyCookieStore;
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

//第三方登陆
public class ThridLogin extends BaseActivity {
	private EditText thrid_gl_tel;
	private EditText thrid_gl_pwd;
	private Button thrid_gl_login;
	private String tel;
	private String pwd;
	/**
	 * Replaced with a new instance on every login click; it is not reused between requests.
	 */
	private HttpUtils httputils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.third_login);
		thrid_gl_tel = (EditText) findViewById(R.id.thrid_gl_tel);
		thrid_gl_pwd = (EditText) findViewById(R.id.thrid_gl_pwd);
		thrid_gl_login = (Button) findViewById(R.id.thrid_gl_login);
		// Any number of clicks each start an independent bind request; nothing disables the button
		// while one is pending.
		thrid_gl_login.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				tel = thrid_gl_tel.getText().toString().trim();
				// The password is trimmed as well, so leading or trailing spaces are never sent or
				// stored.
				pwd = thrid_gl_pwd.getText().toString().trim();
				if (tel.length() == 11 || IsPhone.isPhone(tel)) {
					bindAccountLogin(tel, pwd);

				} else {
					Toast.makeText(getApplicationContext(), "输入的手机号码不正确", Toast.LENGTH_SHORT)
							.show();
				}
			}

			// 请求网络
			private void bindAccountLogin(String tel, String pwd) {
				// The encrypted form is both sent and stored under passwordDes, and login later
				// sends it unchanged, so the server receives the same encrypted string in both
				// requests.
				String passwordDes = DesUtil.encrypt(pwd);
				Intent intent = getIntent();
				// If the Intent lacks either extra, the value is null, and org.json's put with a
				// null value leaves that key out of the body.
				String openid = intent.getStringExtra("openId");
				String mediatype = intent.getStringExtra("mediaType");
				httputils = new HttpUtils();
				// Sends whatever session cookies the shared store already holds with the bind
				// request.
				httputils.configCookieStore(MyCookieStore.cookieStore);
				RequestParams params = new RequestParams();
				params.addHeader("Content-Type", "application/json;charset=utf-8");

				JSONObject json = new JSONObject();

				// If building the body fails, the exception is only printed and the request below
				// is still sent without a body.
				try {
					json.put("mobile", tel);
					json.put("password", passwordDes);
					json.put("mediaType", mediatype);
					json.put("openId", openid);
					StringEntity stringEntity = new StringEntity(
							json.toString());
					params.setBodyEntity(stringEntity);
				} catch (Exception e) {
					e.printStackTrace();
				}
				httputils.send(
						HttpRequest.HttpMethod.POST,
						UrlUtils.BINDACCOUNTLOGIN,
						params, new RequestCallBack<String>() {
							@Override
							public void onFailure(HttpException arg0,
									String arg1) {
								Toast.makeText(getApplicationContext(),
										"请检查网络设置", Toast.LENGTH_SHORT).show();
							}

							@Override
							public void onSuccess(ResponseInfo<String> arg0) {

								// This runs for any HTTP success, whatever the JSON says, so the
								// credentials are stored before the handler checks the outcome; a
								// later failed bind leaves them in place.
								String result = arg0.result;
								System.out.println(result);
								SharedPreferencesUtils.putString(
										getApplicationContext(), "mobile2", tel);
								SharedPreferencesUtils.putString(
										getApplicationContext(), "passwordDes",
										passwordDes);

								// Passes the raw body to the handler as what 1, the only case it
								// acts on.
								Message msg = new Message();
								msg.what = 1;
								msg.obj = result;
								System.out.println("1");
								handler.sendMessage(msg);
							}
						});
			}
		});
	}

	/**
	 * Decides what a bind response means. A missing "result" key or non-JSON body throws
	 * JSONException, which is only printed, leaving the screen open with no message.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				String result = (String) msg.obj;
				System.out.println("2");
				try {
					JSONObject json = new JSONObject(result);
					String outcome = json.getString("result");
					System.out.println("3");
					if (outcome.equals("success")) {
						System.out.println("4");
						String mobile = SharedPreferencesUtils.getString(
								getApplicationContext(), "mobile2");
						// Credentials come back from preferences rather than from the fields, so
						// login uses exactly what onSuccess stored.
						String passwordDes = SharedPreferencesUtils.getString(
								getApplicationContext(), "passwordDes");
						if (mobile != null && passwordDes != null) {
							login(mobile, passwordDes);
							// The screen closes as soon as the login request is sent; login's
							// callbacks use the application context, so their toasts and
							// preference writes do not need this activity.
							ThridLogin.this.finish();
						}
					} else if (outcome.equals("fail")) {
						System.out.println("5");
						System.out.println(json.getString("errorMsg"));
						Toast.makeText(ThridLogin.this,
								json.getString("errorMsg"), Toast.LENGTH_SHORT).show();
					} else {
						System.out.println("6");
						Toast.makeText(ThridLogin.this, "请输入正确的号码或密码", Toast.LENGTH_SHORT)
								.show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;

			default:
				break;
			}

		}
	};

	/**
	 * Posts mobile and encrypted password to the login endpoint, using a fresh client whose cookie
	 * store starts without the shared cookies.
	 */
	public void login(String mobile, String passwordDes) {

		// Final so the success callback can read this client's cookie store, which holds the
		// session cookies the login response set.
		final HttpUtils httputils = new HttpUtils();

		RequestParams params = new RequestParams();
		params.addHeader("Content-Type", "application/json;charset=utf-8");

		JSONObject json = new JSONObject();

		try {
			json.put("mobile", mobile);
			json.put("password", passwordDes);
			StringEntity stringEntity = new StringEntity(json.toString());
			params.setBodyEntity(stringEntity);
		} catch (Exception e) {
			e.printStackTrace();
		}
		httputils.send(
				HttpRequest.HttpMethod.POST,
				UrlUtils.LOGIN_URL,
				params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Toast.makeText(getApplicationContext(), "网络请求失败", Toast.LENGTH_SHORT)
								.show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

						String result = responseInfo.result;
						System.out.println("登录返回：" + result);
						Log.e("连接成功", result);
						try {
							if (result != null) {
								JSONObject jsonObject = new JSONObject(result);
								String outcome = jsonObject.getString("result");
								if (outcome.equals("success")) {
									// saveMemberInfo runs before the cookie copy, so member fields
									// are written even though the push and member-info calls come
									// later.
									if (result != null) {
										saveMemberInfo(result);
										DefaultHttpClient dh = (DefaultHttpClient) httputils
												.getHttpClient();
										// The store that received the login cookies becomes the
										// shared one, so registerId and getMemberInfo below send
										// the new session; each cookie is also written to
										// PreferencesCookieStore.
										MyCookieStore.cookieStore = dh
												.getCookieStore();
										CookieStore cs = dh
												.getCookieStore();
										List<Cookie> cookies = cs.getCookies();
										PreferencesCookieStore preferencesCookieStore = new PreferencesCookieStore(
												getApplicationContext());
										for (Cookie cookie : cookies) {
											preferencesCookieStore
													.addCookie(cookie);
										}
										// Reads memberType from the "file" preferences with an
										// empty-string default and copies it into the static
										// HomeFragment.type.
										HomeFragment.type = getApplicationContext().getSharedPreferences("file", MODE_PRIVATE).getString(
												"memberType", "");//给传值

										// 这个注册后可以给单独的指定设备发推送消息
										System.out.println("这个注册后可以给单独的指定设备发推送消息");
										// 打印出生成的通道号regId
										// 检测是否注册成功
										if (TextUtils
												.isEmpty(JPushInterface
														.getRegistrationID(getApplicationContext()))) {
											System.out.println("获取regId失败");
										}
										final String regId = JPushInterface
												.getRegistrationID(getApplicationContext());
										System.out.println("regId" + regId);
										// The registration id is only sent when non-empty; if it
										// is still empty, the device is not registered on this
										// login.
										if (!TextUtils.isEmpty(regId)) {
											registerId(regId);
										}
										// 获取会员信息
										getMemberInfo();
									}
								} else if (outcome.equals("fail")) {

									String msg = jsonObject
											.getString("errorMsg");
									Toast.makeText(getApplicationContext(),
											msg, Toast.LENGTH_SHORT).show();

								}
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					// Maps the login body onto PersonInfoBean with Gson and writes id, mobile2 and
					// memberType only when each is non-empty, so an empty field keeps the earlier
					// stored value. A null data object throws, which the catch only prints.
					protected void saveMemberInfo(String result) {
						if (result != null) {
							try {
								Gson gson = new Gson();
								PersonInfoBean personInfo = gson.fromJson(
										result, PersonInfoBean.class);
								if (!TextUtils.isEmpty(personInfo.getData()
										.getId())) {
									SharedPreferencesUtils
											.putString(getApplicationContext(),
													"id", personInfo.getData()
															.getId());
								}
								if (!TextUtils.isEmpty(personInfo.getData()
										.getMobile())) {
									SharedPreferencesUtils
											.putString(getApplicationContext(),
													"mobile2", personInfo
															.getData()
															.getMobile());
								}
								String memberType = personInfo.getData()
										.getMemberType();

								if (!TextUtils.isEmpty(memberType)) {
									SharedPreferencesUtils
											.putString(getApplicationContext(),
													"memberType", memberType);
								}

							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				});

	}

	// 请求后台
	private void registerId(String regId) {
		RequestParams params = new RequestParams();
		params.addHeader("Content-Type", "application/json;charset=utf-8");
		JSONObject paramsJson = new JSONObject();
		// If building the body fails, the request is still sent, without a body.
		try {
			paramsJson.put("registrationId", regId);
			StringEntity stringEntity = new StringEntity(paramsJson.toString());
			params.setBodyEntity(stringEntity);
		} catch (Exception e) {
			e.printStackTrace();
		}
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCookieStore(MyCookieStore.cookieStore);
		httpUtils.send(
				HttpRequest.HttpMethod.POST,
				UrlUtils.DEVICEREGISTER,
				params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Toast.makeText(getApplicationContext(), "网络请求失败", Toast.LENGTH_SHORT)
								.show();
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
	 * 会员信息接口
	 */
	public void getMemberInfo() {
		// Posts with no body; the server identifies the member only by the shared session cookies
		// set by login.
		final HttpUtils httputils = new HttpUtils();
		httputils.configCookieStore(MyCookieStore.cookieStore);

		httputils
				.send(HttpRequest.HttpMethod.POST,
						UrlUtils.MEMBERINFO,
						new RequestCallBack<String>() {

							@Override
							public void onFailure(HttpException arg0,
									String arg1) {
								Toast.makeText(getApplicationContext(),
										"网络请求失败", Toast.LENGTH_SHORT).show();
							}

							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								String Infodata = responseInfo.result;
								Log.e("会员信息==", Infodata);
								try {
									JSONObject jsonObject = new JSONObject(
											Infodata);
									// A missing data object or txYezfPass key throws
									// JSONException, which is caught, so isPwd keeps its previous
									// value.
									JSONObject data = jsonObject
											.getJSONObject("data");
									String setPwd = data.getString("txYezfPass");
									System.out.println(setPwd);
									// Stores txYezfPass under isPwd exactly as returned, as a
									// string.
									SharedPreferencesUtils.putString(getApplicationContext(),
											"isPwd",setPwd);
								} catch (JSONException e1) {
									e1.printStackTrace();
								}
							}
						});

	}

}
