/*
 * Shows the help page text fetched from the server. A POST is sent when the screen is created. The
 * HTML string at data.content is rendered into help_content. A parse error or a missing data or
 * content key is only logged, and the view keeps its laid-out text.
 */
package com.pellalix.news.center.activity;


import com.pellalix.news.utils.UrlUtils;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.pellalix.news.R;
import com.pellalix.news.base.BaseActivity;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

/**
 * 帮助中心：显示服务器上的帮助页面
 */
public class HelpCenter extends BaseActivity {
	private TextView help_content;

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
		setContentView(R.layout.center_help);
		base_title.setText("帮助中心");
		help_content = (TextView) findViewById(R.id.help_content);
		// This request configures no cookie store, unlike the payment and account screens in this
		// document.
		new HttpUtils().send(HttpRequest.HttpMethod.POST, UrlUtils.GETHELPPAGE, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					String content = new JSONObject(responseInfo.result).getJSONObject("data").getString("content");
					// Html.fromHtml turns the server's markup into styled text, so tags show up as
					// formatting rather than as literal characters.
					help_content.setText(Html.fromHtml(content));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
}
