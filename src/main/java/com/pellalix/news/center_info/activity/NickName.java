/*
 * Lets the user edit their nickname. The field is prefilled from the stored "nick_name"
 * preference. The title-bar OK button checks the name's byte length and then calls submitNickName.
 * That method updates the nickname label in MyFragment at once, then posts the name to the
 * member-info endpoint using the shared cookie store. On a "success" reply it returns the name to
 * the caller and closes.
 */
package com.pellalix.news.center_info.activity;


import com.pellalix.news.utils.UrlUtils;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.pellalix.news.MainActivity;
import com.pellalix.news.R;
import com.pellalix.news.base.BaseActivity;
import com.pellalix.news.bean.CenterInfoBean;
import com.pellalix.news.fragment.MyFragment;
import com.pellalix.news.utils.SharedPreferencesUtils;
import com.pellalix.news.view.MyCookieStore;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;

public class NickName extends BaseActivity{
	private EditText center_info_nickname;
	public String nickName;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.center_info_nickname);
		base_title.setText("修改昵称");
		base_ok.setVisibility(View.VISIBLE);
		center_info_nickname = (EditText) findViewById(R.id.center_info_nickname);
		center_info_nickname.setText(SharedPreferencesUtils.getString(this, "nick_name"));
		base_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				nickName = center_info_nickname.getText().toString().trim();
				Log.i("Log", "提交成功");
				// Counts bytes in the platform default charset (UTF-8 on Android), not characters.
				// For example, 15 ASCII letters pass, and five Chinese characters make 15 bytes
				// and pass, but six Chinese characters make 18 bytes and are rejected.
				if (nickName.getBytes().length < 16) {
					submitNickName(nickName);
				}else {
					Toast.makeText(MainActivity.getContext(), "昵称超出长度", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	//修改昵称
	private void submitNickName(final String nickName){
		// The MyFragment label changes before the request is sent, so it shows the new name
		// whatever the server later answers.
		MyFragment.my_nick_name.setText(nickName);
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("nickName", nickName);
		// The request carries whatever cookies the shared MyCookieStore.cookieStore holds, the
		// same store the other member screens use.
		httpUtils.configCookieStore(MyCookieStore.cookieStore);
		httpUtils.send(HttpRequest.HttpMethod.POST, UrlUtils.MODIFYMEMBERINFO, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException exception, String arg1) {
				Toast.makeText(MainActivity.getContext(), "修改失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				Log.i("链接请求成功", result);
				if (result!=null) {
					try {
						Gson gson = new Gson();
						CenterInfoBean bean = gson.fromJson(result, CenterInfoBean.class);
						String res = bean.result;
						// If the reply lacks a result field, res is null and the exception is
						// caught and printed below. Any result other than "success" shows nothing
						// and leaves the screen open.
						if (res.equals("success")) {
							Toast.makeText(MainActivity.getContext(), "修改成功", Toast.LENGTH_SHORT).show();
							Intent intent = new Intent();
							intent.putExtra("nickName", nickName);
							// Result code 3 with the "nickName" extra is what the launching screen
							// receives.
							NickName.this.setResult(3, intent);
							finish();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
			}
		});
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Pairs with MobclickAgent.onPause below so the analytics library can track time spent on
		// this screen.
		MobclickAgent.onResume(this);
		
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
