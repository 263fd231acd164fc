/*
 * Runs the first step of a password reset: the user enters a phone number, asks the server for a
 * verification code, then types that code and moves on to ChangePswActivity. Tapping the code
 * button starts a countdown bound to that button and posts the trimmed number as JSON to the
 * mobile code endpoint through xUtils, sharing the app-wide cookie store. Tapping next only
 * forwards the typed code and phone number as intent extras and checks neither of them here. Umeng
 * analytics sessions follow the activity's resume and pause.
 */
package com.pellalix.news.aview;


import com.pellalix.news.utils.UrlUtils;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pellalix.news.ChangePswActivity;
import com.pellalix.news.MainActivity;
import com.pellalix.news.R;
import com.pellalix.news.view.MyCookieStore;
import com.pellalix.news.view.TimerCount;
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

public class ForgetPwd_Activity extends Activity implements View.OnClickListener {

	private ImageView backImg;// 返回键图标
	private EditText et_inputel;// 获取验证码手机号
	private TextView bt_fcode;// 获取验证码
	private TextView bt_next;// 下一步
	private EditText et_fcode;// 输入的验证码
	private EditText et_fpwd1, et_fpwd2;// 新密码
	private String inputel, fcode, fpwd1, fpwd2;// 获取的数据
	/**
	 * Built once in onCreate with 60000 and 1000 and bound to bt_fcode, so every code request
	 * reuses the same countdown instance.
	 */
	private TimerCount timer;// 倒计时

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.forget_pwd);
		backImg = (ImageView) findViewById(R.id.back);
		bt_fcode = (TextView) findViewById(R.id.bt_fcode);
		bt_next = (TextView) findViewById(R.id.bt_next);
		et_inputel = (EditText) findViewById(R.id.et_inputel);
		et_fcode = (EditText) findViewById(R.id.et_fcode);
		//获取验证码按钮的倒计时
		timer =new TimerCount(60000, 1000,bt_fcode);  
		bt_fcode.setOnClickListener(this);
		bt_next.setOnClickListener(this);
		backImg.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.bt_fcode:
			// The countdown starts before the number is read, and the number is read and trimmed
			// at click time, so edits made after an earlier request are picked up.
			timer.start();//定时器
			inputel= et_inputel.getText().toString().trim();
			sendMobileCode(inputel);// 获取验证码
			break;
		case R.id.bt_next: {
			Intent intent = new Intent();
			intent.setClass(ForgetPwd_Activity.this, ChangePswActivity.class);
			// Both extras are read fresh from the fields and trimmed; if nothing was entered,
			// empty strings are passed on as they are.
			intent.putExtra("code", et_fcode.getText().toString().trim());
			intent.putExtra("phone", et_inputel.getText().toString().trim());
			startActivity(intent);
			break;
		}
		}
	}

	/**
	 * 设置新密码
	 */
	private void rNext(String inputel,String fcode,String fpwd1) {
		RequestParams params =new RequestParams();
		params.addHeader("Content-Type", "application/json;charset=utf-8");
					//设置新密码请求参数
					JSONObject json =new JSONObject();
					try {
						json.put("mobile",inputel);
						json.put("checkCode",fcode);
						json.put("password",fpwd1);
						StringEntity stringEntity = new StringEntity(json.toString());
						params.setBodyEntity(stringEntity);
					} catch (Exception e) {
						e.printStackTrace();
					}
			HttpUtils httpUtils =new HttpUtils();
		httpUtils.configCookieStore(MyCookieStore.cookieStore);
		String path = UrlUtils.FORGETPASSWORD_URL;
		httpUtils.send(HttpRequest.HttpMethod.POST, path, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {// 联网失败回调
				Toast.makeText(
						MainActivity.getContext(),
						"提交失败", Toast.LENGTH_SHORT).show();
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {//联网成功回调
				String next = responseInfo.result;
				if(next!=null){
					try {
						JSONObject jsonObject =new JSONObject(next);
						if(jsonObject.getString("result").equals("success")){
							Toast.makeText(ForgetPwd_Activity.this,
									"密码设置成功", Toast.LENGTH_SHORT).show();
						}else{
							String err =jsonObject.getString("errorMsg");
							Toast.makeText(ForgetPwd_Activity.this,
									err, Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else{
					Toast.makeText(ForgetPwd_Activity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	
	
	/**
	 * 获取验证码
	 */
	protected void sendMobileCode(String mobile) {
		RequestParams params=new RequestParams();
		// The body is a one-key JSON object such as {"mobile":"..."} sent as a string entity; if
		// building it throws, the exception is only printed and the request below is still sent
		// without that body.
		params.addHeader("Content-Type", "application/json;charset=utf-8");
					JSONObject json =new JSONObject();
					try {
						json.put("mobile",mobile);
						StringEntity stringEntity = new StringEntity(json.toString());
						params.setBodyEntity(stringEntity);
					} catch (Exception e) {
						e.printStackTrace();
					}
		HttpUtils httpUtils =new HttpUtils();
		// Sharing MyCookieStore.cookieStore lets this request send and keep the same cookies as
		// every other request configured with that store.
		httpUtils.configCookieStore(MyCookieStore.cookieStore);
		String path = UrlUtils.MOBILECODE_URL;
		httpUtils.send(HttpRequest.HttpMethod.POST, path, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {// 联网失败回调
				// The failure toast takes MainActivity.getContext() as its context instead of this
				// activity.
				Toast.makeText(
						MainActivity.getContext(),
						"获取验证码失败", Toast.LENGTH_SHORT).show();
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {//联网成功回调
			}
		});
	}
	  @Override
		protected void onResume() {
			super.onResume();
			// Pairs with MobclickAgent.onPause below, so Umeng records the span in which this
			// screen is in the foreground.
			MobclickAgent.onResume(this);
	  }
	  @Override
		protected void onPause() {
			super.onPause();
			MobclickAgent.onPause(this);
		
}
}
