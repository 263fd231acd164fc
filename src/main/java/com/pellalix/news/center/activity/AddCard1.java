/*
 * Second step of binding a bank card. The holder name and card number arrive as Intent extras from
 * the previous screen, and the user types a phone number and a verification code here. The code
 * button posts the phone number to request a code. The confirm button posts phone, code, card
 * number and holder name together with the shared cookies. A reply with result success closes this
 * screen; any other reply leaves it open for another try.
 */
package com.pellalix.news.center.activity;


import com.pellalix.news.utils.UrlUtils;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.pellalix.news.R;
import com.pellalix.news.base.BaseActivity;
import com.pellalix.news.bean.CardBoundBean;
import com.pellalix.news.view.MyCookieStore;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/**
 *添加银行卡附加页面
 */
public class AddCard1 extends BaseActivity implements View.OnClickListener{

	/**
	 * Request-code and confirm buttons, both handled by onClick.
	 */
	private Button card_code_hq,card_ok;
	private EditText card_tel,card_code;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.center_add_card1);
		base_title.setText("添加银行卡");
		card_tel = (EditText) findViewById(R.id.card_tel);
		card_code = (EditText) findViewById(R.id.card_code);
		card_code_hq = (Button) findViewById(R.id.card_code_hq);
		card_ok = (Button) findViewById(R.id.card_ok);
		card_code_hq.setOnClickListener(this);
		card_ok.setOnClickListener(this);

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
		switch(v.getId()){
		case R.id.card_code_hq :
			String mobile = card_tel.getText().toString().trim();
			sendMobileCode(mobile);
			break;
		case R.id.card_ok :
			// Extras are read at click time. If the previous screen left one out, it is null, and
			// JSONObject.put drops a key whose value is null, so the request then lacks that
			// field.
			Intent  intent = getIntent();
			String name = intent.getStringExtra("name");
			String num = intent.getStringExtra("num");
			// Inputs are trimmed but not otherwise checked, so empty fields go out as empty
			// strings.
			String tel = card_tel.getText().toString().trim();
			String code = card_code.getText().toString().trim();
			bindCard(name,num,tel, code);

			break;

		}
	}
	private void bindCard(String name,String num,String tel,String code) {
		HttpUtils httputils = new HttpUtils();
		httputils.configCookieStore(MyCookieStore.cookieStore);
		RequestParams  params = new RequestParams();
		params.addHeader("Content-Type", "application/json;charset=utf-8");
		JSONObject json = new JSONObject();
		try{
			json.put("mobile", tel);
			json.put("checkCode", code);
			json.put("cardNumber", num);
			json.put("cardHolder", name);
			// Explicit UTF-8, so a non-ASCII holder name is encoded to match the charset named in
			// the Content-Type header.
			StringEntity stringEntity = new StringEntity(json.toString(), "UTF-8");
			params.setBodyEntity(stringEntity);
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		httputils.send(HttpRequest.HttpMethod.POST,UrlUtils.BINDTOBANKCARD,params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				Toast.makeText(AddCard1.this, "网络请求失败", Toast.LENGTH_SHORT).show();
			}
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				String result = arg0.result;
				System.out.println(result );
				// Only an exact success result counts; anything else shows the failure toast and
				// keeps the screen open.
				if (new Gson().fromJson(result, CardBoundBean.class).getResult().equals("success")) {
					Toast.makeText(AddCard1.this, "绑定成功", Toast.LENGTH_SHORT).show();
					// Closing returns to whichever screen started this one.
					AddCard1.this.finish();
				} else {
					Toast.makeText(AddCard1.this, "绑定失败", Toast.LENGTH_SHORT).show();
				}

			}
		});
	}
	private void sendMobileCode(String mobile) {
		RequestParams params = new RequestParams();
		params.addHeader("Content-Type", "application/json;charset=utf-8");
		JSONObject json = new JSONObject();
		try{
			json.put("mobile", mobile);
			// No charset is passed here, unlike in bindCard, so the entity uses the library
			// default.
			StringEntity stringEntity = new StringEntity(json.toString());
			params.setBodyEntity(stringEntity);

		}catch(Exception e)
		{
			e.printStackTrace();
		}
		// A fresh HttpUtils without the shared cookie store, unlike in bindCard.
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST,UrlUtils.MOBILECODE_URL ,params ,new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				Toast.makeText(AddCard1.this, "获取验证码失败", Toast.LENGTH_SHORT).show();
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String reply = responseInfo.result;
				Log.e("获取验证码成功", reply);
				Gson gson = new Gson();
				CardBoundBean cardBoundBean = gson.fromJson(reply, CardBoundBean.class);
				// Only a success result produces feedback; other replies are logged above but show
				// nothing to the user.
				if(cardBoundBean.getResult().equals("success")){
					Toast.makeText(AddCard1.this, "验证码已发送", Toast.LENGTH_SHORT).show();
				}
			}


		});
	}

}
