/*
 * Lets the user edit their real name, prefilled from the stored "real_name" preference. The OK
 * button passes the trimmed text straight to submitRealName. That method posts it as the realName
 * form field to the same member-info endpoint NickName uses, with the shared cookie store. A
 * "success" reply returns the name under "realname" with result code 4 and closes the screen.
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
import com.pellalix.news.utils.SharedPreferencesUtils;
import com.pellalix.news.view.MyCookieStore;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;

public class RealName extends BaseActivity{
	private EditText center_info_realname;
	private String realName;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.center_info_realname);
		base_title.setText("真实姓名");
		base_ok.setVisibility(View.VISIBLE);
		center_info_realname = (EditText) findViewById(R.id.center_info_realname);
		center_info_realname.setText(SharedPreferencesUtils.getString(this, "real_name"));
		base_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				realName = center_info_realname.getText().toString().trim();
				Log.i("Log", "提交成功");
				// There is no length or empty check here, unlike NickName, so an empty string is
				// posted as is.
				submitRealName(realName);
				
			}
		});
	}
	
	//修改真实姓名
	private void submitRealName(final String realName){
		RequestParams params = new RequestParams();
		params.addBodyParameter("realName", realName);
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCookieStore(MyCookieStore.cookieStore);
		httpUtils.send(HttpRequest.HttpMethod.POST, UrlUtils.MODIFYMEMBERINFO, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException exception, String arg1) {
				// A network failure is only printed to standard output, and the user sees no
				// message.
				System.out.println("请查看网络是否连接");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				System.out.println(result);
				if (result!=null) {
					try {
						Gson gson = new Gson();
						CenterInfoBean bean = gson.fromJson(result, CenterInfoBean.class);
						String res = bean.result;
						// A reply without a result field, or one that fails to parse, lands in the
						// empty catch below, so nothing is shown and the screen stays open. Any
						// result value other than "success" does the same.
						if (res.equals("success")) {
							Toast.makeText(MainActivity.getContext(), "修改成功", Toast.LENGTH_SHORT).show();
							// The starting intent is reused as the result, so any extras this
							// screen was launched with go back along with "realname".
							Intent intent = getIntent();
							intent.putExtra("realname", realName);
							setResult(4, intent);
							finish();
						}
					} catch (Exception e) {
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
