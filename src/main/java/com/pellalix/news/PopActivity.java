/*
 * Shows a pop-up for grabbing a red envelope identified by the "code" extra, for the user id
 * stored in the "file" preferences. onCreate fills in the sender's name and photo and calls
 * checkGrab. Its reply goes to the handler as message 2, which either arms the grab view or shows
 * the server's error with a link to the details. Tapping the grab view calls grab, whose reply
 * arrives as message 1. On success that opens RobDetailActivity with the amount won; on failure it
 * falls back to the message 2 error display. Both requests share MyCookieStore.cookieStore, so
 * they carry that store's cookies.
 */
package com.pellalix.news;


import com.pellalix.news.utils.UrlUtils;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.pellalix.news.robdetail.RobDetailActivity;
import com.pellalix.news.view.CircleImageView;
import com.pellalix.news.view.MyCookieStore;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class PopActivity extends Activity implements OnClickListener{
//	抢红包弹出的Activity
	
	private CircleImageView icon;
	private TextView robImg;
	private TextView name;
	private TextView slow;
	private Button look;
	
	// 用户id
	private String id;
	/**
	 * Envelope code from the intent; it is sent in both requests and passed on to whichever detail
	 * screen opens next.
	 */
	private String code;
	private String errorMsg;

	/**
	 * Last grab reply, written in grab's onSuccess; handler case 1 reads this field, not msg.obj.
	 */
	private String data;
	private String checkReply;
	private String result;
	
	// 用户名称
	private String username;
	// 用户头像
	private String photoUrl;
	private int num;

	/**
	 * Amount taken from data.redRandomMoney of a successful grab reply and forwarded as the
	 * "robmoney" extra.
	 */
	public String robmoney;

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
		
		// Must come before setContentView, because window features cannot be requested once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		Dialog dialog = new Dialog(PopActivity.this);
		
		setContentView(R.layout.activity_pop);
		

		name = (TextView) findViewById(R.id.name);
		icon = (CircleImageView) findViewById(R.id.company_icon);
		robImg = (TextView) findViewById(R.id.company_rob);
		slow = (TextView) findViewById(R.id.slow);
		look = (Button) findViewById(R.id.look);
		Window dialogWindow = dialog.getWindow();
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
		LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
		// Sizes are truncated fractions of the display, e.g. 1920x1080 gives a height of 1152 and
		// a width of 810.
		p.height = (int) (d.getHeight() * 0.6); // 高度设置为屏幕的0.6
		p.width = (int) (d.getWidth() * 0.75); // 宽度设置为屏幕的0.75
		dialogWindow.setAttributes(p);

		SharedPreferences sharedPreferences = getSharedPreferences("file",
				Context.MODE_PRIVATE);
		// When no id has been saved this is the empty string, and that is what both requests send
		// as the member.
		id = sharedPreferences.getString("id", "");
        Log.e("id 是  ", id);
		Intent intent = getIntent();
		code = intent.getStringExtra("code");
		num = intent.getIntExtra("num", 0);
		Log.e("num", num +"");
		username = intent.getStringExtra("name");
		photoUrl = intent.getStringExtra("photo");

		name.setText(username);
		
		// The check is sent before the photo load starts, and nothing is clickable until its reply
		// reaches handler case 2.
		checkGrab(code, id);

		String url = photoUrl;

		if (!TextUtils.isEmpty(url)) {
			Picasso.with(PopActivity.this).load(url)
					.placeholder(R.drawable.head_pic1)
					.error(R.drawable.head_pic1).into(icon);
		}
	
	}
	/**
	 * Created during field initialisation, so it is bound to the thread constructing the activity
	 * and runs its cases there.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// Handles the grab reply. A JSONException, such as a missing "result" key, is only
			// printed and leaves the screen as it is.
			case 1:
				try {
					
					Log.e("抢红包操作 == ", data);
					if (data != null) {
						JSONObject jsonObject = new JSONObject(data);
						String result = jsonObject.getString("result");
						// The comparison is case sensitive, so only the exact string "success"
						// leads to the detail screen.
						if (result.equals("success")) {
							JSONObject jsonObject2 = jsonObject.getJSONObject("data");
							robmoney = jsonObject2.getString("redRandomMoney");
							Intent intent = new Intent(PopActivity.this, RobDetailActivity.class);
							intent.putExtra("code", code);
							Log.e("code=-=-", code);
							intent.putExtra("robmoney", robmoney );
							startActivity(intent);
							// Finishing removes the pop-up, so going back from the detail screen
							// does not return here.
							finish();
						}else {
							
							errorMsg = jsonObject.getString("errorMsg");
							Log.e("errorMsg==", errorMsg);
							// 与检查失败相同：slow 显示 errorMsg，并给出查看详情
							handler.obtainMessage(2, data).sendToTarget();
						}
					} else {
						Toast.makeText(PopActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
				
			// Handles the check reply, and also a failed grab reply that case 1 sends here.
			case 2:
				try {
					checkReply = (String) msg.obj;
					
					if (checkReply != null) {
						JSONObject jsonObject = new JSONObject(checkReply);
						result = jsonObject.getString("result");

						// Only on success does robImg get a click listener, so a failed check
						// leaves nothing that calls grab.
						if (result.equals("success")) {

							slow.setVisibility(View.GONE);
							look.setVisibility(View.GONE);
							robImg.setOnClickListener(PopActivity.this);
						} else {
							String error = jsonObject.getString("errorMsg");
							// The grab view is hidden and the error shown in its place; look
							// becomes the only way forward.
							robImg.setVisibility(View.GONE);
							slow.setVisibility(View.VISIBLE);
							slow.setText(error);
							look.setVisibility(View.VISIBLE);
							look.setOnClickListener(PopActivity.this);
							Log.e("error==", error);
						}
					} else {
						Toast.makeText(PopActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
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
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.company_rob: // 抢红包图片
			grab();
			break;			

		// Opens the detail screen with the same code and closes this pop-up.
		case R.id.look: //查看红包详情
			Intent intent2 = new Intent(PopActivity.this, NonLeftDetailActivity.class);
			intent2.putExtra("code", code);
			startActivity(intent2);
			finish();
			break;
		}
	}

	/**
	 * Sends the grab as a JSON POST; the reply goes to handler case 1.
	 */
	public void grab() {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Content-Type", "application/json;charset=utf-8");
		httpUtils.configCookieStore(MyCookieStore.cookieStore);
		JSONObject json = new JSONObject();
		try {
			json.put("redEnveCode", code);
			json.put("grabUser", id);
			// These are string literals, so the server receives the text "null", not a JSON null.
			json.put("upperShareUser", "null");
			json.put("shareLevel", "0");
			 json.put("channelSource", "2");
			json.put("mobileTermModel", Build.MODEL);
			Log.e("手机型号", Build.MODEL);
			// If building the body fails, the exception is printed and the POST is still sent
			// without that body.
			StringEntity stringEntity = new StringEntity(json.toString());
			params.setBodyEntity(stringEntity);
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		httpUtils.send(HttpRequest.HttpMethod.POST,
						UrlUtils.ROBRobURL,
						params, new RequestCallBack<String>() {
							
							@Override
							public void onFailure(HttpException arg0, String arg1) {
								Toast.makeText(PopActivity.this,
										"网络请求失败", Toast.LENGTH_SHORT)
										.show();
							}

							@Override
							public void onSuccess(
									ResponseInfo<String> responseInfo) {
								
								// Stored in the field as well as in message.obj, because case 1
								// reads the field.
								data = responseInfo.result;
								if (data != null) {

									Message message = handler.obtainMessage();
									message.what = 1;
									message.obj = data;
									handler.sendMessage(message);
								} else {
									Toast.makeText(PopActivity.this,
											"网络请求失败", Toast.LENGTH_SHORT)
											.show();
								}
							}

						});
	}

	/**
	 * Asks whether redEnveCode can still be grabbed by memberId; any non-null reply goes to
	 * handler case 2.
	 */
	public void checkGrab(String redEnveCode, String memberId) {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Content-Type", "application/json;charset=utf-8");
		httpUtils.configCookieStore(MyCookieStore.cookieStore);
		JSONObject json = new JSONObject();
		try {
			json.put("redEnveCode", redEnveCode);
			json.put("memberId", memberId);
			StringEntity stringEntity = new StringEntity(json.toString());
			params.setBodyEntity(stringEntity);
		} catch (Exception e) {
			e.printStackTrace();
		}
		httpUtils
				.send(HttpRequest.HttpMethod.POST,
						UrlUtils.BEGINROBURL,
						params, new RequestCallBack<String>() {
							// This field hides the activity's checkReply; case 2 sets the
							// activity's copy from msg.obj.
							String checkReply;

							@Override
							public void onFailure(HttpException arg0,
									String arg1) {
								Toast.makeText(PopActivity.this,
										"网络请求失败", Toast.LENGTH_SHORT)
										.show();
							}

							@Override
							public void onSuccess(
									ResponseInfo<String> responseInfo) {
								// A null result shows the same network-failure toast as onFailure
								// and leaves the views unchanged.
								checkReply = responseInfo.result;
								if (checkReply != null) {
									Log.e("data2 = ", checkReply);
									Message msg = handler.obtainMessage();
									msg.obj = checkReply;
									msg.what = 2;
									handler.sendMessage(msg);
								} else {
									Toast.makeText(PopActivity.this,
											"网络请求失败", Toast.LENGTH_SHORT)
											.show();
								}
							}

						});
	}

	}
