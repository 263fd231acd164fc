/*
 * Resets the payment password after phone verification. The code button checks the phone number,
 * starts the countdown and posts the number to the verification-code endpoint. The OK button
 * validates the phone, the code and both password entries in order. It then posts the phone, the
 * code and the DesUtil-encrypted first entry as a JSON body. Both requests use the shared
 * MyCookieStore.cookieStore, so they carry the same cookies. A "success" reply closes the screen;
 * any other result shows the server's errorMsg.
 */
package com.pellalix.news.center_info.activity;


import com.pellalix.news.utils.UrlUtils;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.pellalix.news.MainActivity;
import com.pellalix.news.R;
import com.pellalix.news.base.BaseActivity;
import com.pellalix.news.utils.DesUtil;
import com.pellalix.news.utils.IsPassword;
import com.pellalix.news.utils.IsPhone;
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

public class PayForgetPwd extends BaseActivity implements View.OnClickListener {

	private EditText pay_inputel,pay_fcode,pay_fpwd1,pay_fpwd2;
	private Button pay_code,pay_ok;
	private TimerCount timer;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_forget_pwd);
		base_title.setText("忘记支付密码");
		pay_inputel = (EditText) findViewById(R.id.pay_inputel);
		pay_fcode = (EditText) findViewById(R.id.pay_fcode);
		pay_fpwd1 = (EditText) findViewById(R.id.pay_fpwd1);
		pay_fpwd2 = (EditText) findViewById(R.id.pay_fpwd2);
		pay_code = (Button) findViewById(R.id.pay_code);
		pay_ok = (Button) findViewById(R.id.pay_ok);
		pay_code.setOnClickListener(this);
		pay_ok.setOnClickListener(this);
		// The countdown is bound to pay_code and lasts 60000 ms with a tick every 1000 ms, which
		// gives 60 ticks.
		timer = new TimerCount(60000L, 1000L,pay_code);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pay_code://获取验证码
			String tel = pay_inputel.getText().toString().trim();
			// A number is rejected only when its length is not 11 and IsPhone.isPhone also rejects
			// it, so passing either test lets it through.
			if (tel.length()!=11&&!(IsPhone.isPhone(tel))) {
				Toast.makeText(PayForgetPwd.this, "输入的手机号码不正确", Toast.LENGTH_SHORT).show();
				break;
			}
			// The countdown starts before the request is sent, so it runs even when the request
			// fails.
			timer.start();
			sendMobileCode(tel);
			break;
		case R.id.pay_ok://提交
			String inputel = pay_inputel.getText().toString().trim();
			String fcode = pay_fcode.getText().toString().trim();
			String fpwd1 = pay_fpwd1.getText().toString().trim();
			String fpwd2 = pay_fpwd2.getText().toString().trim();
			// Only the encrypted first entry is sent, while every check below works on the plain
			// text.
			String efpwd1 = DesUtil.encrypt(fpwd1);
			DesUtil.encrypt(fpwd2);
			// Checks run in this order, and each failure shows one toast and leaves the switch. So
			// at most one message appears per tap, and nothing is sent until all checks pass.
			if (inputel.length()!=11&&!(IsPhone.isPhone(inputel))) {
				Toast.makeText(PayForgetPwd.this, "输入的手机号码不正确", Toast.LENGTH_SHORT).show();
				break;
			}
			if (TextUtils.isEmpty(fcode)) {
				Toast.makeText(PayForgetPwd.this, "请输入验证码", Toast.LENGTH_SHORT).show();
				break;
			}
			// The toast asks for six digits, but what passes is whatever IsPassword.isPassword
			// accepts. The empty check runs first.
			if ((TextUtils.isEmpty(fpwd1))||!(IsPassword.isPassword(fpwd1))) {
				Toast.makeText(PayForgetPwd.this, "请输入6位数字密码1", Toast.LENGTH_SHORT).show();
				break;
			}
			if ((TextUtils.isEmpty(fpwd2))||!(IsPassword.isPassword(fpwd2))) {
				Toast.makeText(PayForgetPwd.this, "请输入6位数字密码2", Toast.LENGTH_SHORT).show();
				break;
			}
			// The two entries are compared only after each has passed the format check.
			if (!(fpwd2.equals(fpwd1))) {
				Toast.makeText(PayForgetPwd.this, "两次输入密码不一致", Toast.LENGTH_SHORT).show();
				break;
			}
			resetPayPwd(inputel,fcode,efpwd1);
			break;
		default:
			break;
		}
		
	}
	
	//获取验证码
	protected void sendMobileCode(String tel){
		RequestParams params = new RequestParams();
		// The JSON content type is set in a header because the body below is a raw JSON string,
		// not form fields.
		params.addHeader("Content-Type","application/json;charset=utf-8");
		JSONObject object = new JSONObject();
		// If building the JSON body throws, the trace is printed and the request below still goes
		// out without that body.
		try {
			object.put("mobile", tel);
			StringEntity entity2 = new StringEntity(object.toString());
			params.setBodyEntity(entity2);
		} catch (Exception e) {
			e.printStackTrace();
		}
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCookieStore(MyCookieStore.cookieStore);
		httpUtils.send(HttpRequest.HttpMethod.POST, UrlUtils.MOBILECODE_URL, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException exception, String msg) {
				Toast.makeText(MainActivity.getContext(), "获取验证码失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// The reply is only logged; nothing here checks whether the server accepted the
				// request.
				String reply = responseInfo.result;
				Log.e("验证码", reply);
				System.out.println(reply);
			}
		});
	}
	
	//忘记支付密码提交
	private void resetPayPwd(String inputel,String fcode,String fpwd1){
		RequestParams params = new RequestParams();
		params.addHeader("Content-Type","application/json;charset=utf-8");
		JSONObject object = new JSONObject();
		try {
			object.put("mobile", inputel);
			object.put("checkCode", fcode);
			object.put("payPassword", fpwd1);
			StringEntity entity = new StringEntity(object.toString());
			params.setBodyEntity(entity);
		} catch (Exception e) {
			e.printStackTrace();
		}
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCookieStore(MyCookieStore.cookieStore);
		httpUtils.send(HttpRequest.HttpMethod.POST, UrlUtils.FORGETPAYPASSWORD, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException exception, String msg) {
				Toast.makeText(MainActivity.getContext(), "提交失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String reply = responseInfo.result;
				System.out.println(reply);
				if (reply!=null) {
					try {
						JSONObject object = new JSONObject(reply);
						// A missing result or errorMsg field throws JSONException, which is caught
						// and printed, so no toast appears and the screen stays open.
						String result = object.getString("result");
						if (result.equals("success")) {
							Toast.makeText(MainActivity.getContext(), "设置成功", Toast.LENGTH_SHORT).show();
							finish();
						}else {
							Toast.makeText(MainActivity.getContext(), object.getString("errorMsg"), Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
				}
			}
		});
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
}
