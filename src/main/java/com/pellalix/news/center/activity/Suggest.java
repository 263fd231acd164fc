/*
 * Lets the user type feedback and posts it to the server as {"adviceInfo": text} using the session
 * cookies. Only a reply whose result is "success" shows a toast and closes the page; any other
 * outcome leaves the page open with the text still entered.
 */
package com.pellalix.news.center.activity;


import com.pellalix.news.utils.UrlUtils;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.pellalix.news.MainActivity;
import com.pellalix.news.R;
import com.pellalix.news.base.BaseActivity;
import com.pellalix.news.bean.SuggestBean;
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

/*
 * 意见反馈
 */
public class Suggest extends BaseActivity {

	private Button set_suggest_ok;//提交按钮
	private EditText set_suggest_et;//输入框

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
		setContentView(R.layout.set_suggest);
		base_title.setText("意见反馈");
		
		set_suggest_et = (EditText) findViewById(R.id.set_suggest_et);
		set_suggest_et.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(!hasFocus){
					// The hint is only reapplied when the field loses focus.
					set_suggest_et.setHint("您好，我是产品经理，欢迎您使用我们的产品，期待您提出产品改善的宝贵意见，让我们的产品能够更好的为您服务。");
				}
			}
		});
		
		set_suggest_ok = (Button) findViewById(R.id.set_suggest_ok);
		set_suggest_ok.setOnClickListener(new View.OnClickListener() {
			private String suggest;

			@Override
			public void onClick(View v) {
				// The text is trimmed, but its length is not checked here, so an empty string is
				// posted as it is.
				suggest = set_suggest_et.getText().toString().trim();
				submitSuggestion(suggest);
			}
		});
	}

	// 提交反馈到服务器
	private void submitSuggestion(String str) {
		HttpUtils httputils = new HttpUtils();
		httputils.configCookieStore(MyCookieStore.cookieStore);
		RequestParams params = new RequestParams();
		params.addHeader("Content-Type", "application/json;charset=utf-8");
		JSONObject json = new JSONObject();
		try {
			json.put("adviceInfo", str);
			// The explicit UTF-8 charset makes the body bytes match the charset in the header, so
			// Chinese text is encoded as UTF-8.
			StringEntity stringEntity = new StringEntity(json.toString(), "UTF-8");
			params.setBodyEntity(stringEntity);
		} catch (Exception e) {
			e.printStackTrace();
		}
		httputils.send(HttpRequest.HttpMethod.POST,
				UrlUtils.FEEDBACK, params,
				new RequestCallBack<String>() {

					// A failed request does nothing, so the page stays open with no message.
					@Override
					public void onFailure(HttpException arg0, String arg1) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String result = arg0.result;
						System.out.println(result);
						try {
							Gson gson = new Gson();
							SuggestBean suggestBean = gson.fromJson(result,
									SuggestBean.class);
							// If the reply body is null, Gson returns null and this check
							// short-circuits before suggestBean is used; parsing errors are caught
							// below.
							if (result != null
									&& suggestBean.getResult().equals("success")) {
								Toast.makeText(MainActivity.getContext(), "提交成功", Toast.LENGTH_SHORT)
										.show();
								// The page closes only after a confirmed success, so the user
								// returns to the previous screen.
								Suggest.this.finish();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}
}
