/*
 * Lists click statistics for the red envelopes the user has sent. onCreate sends one POST with the
 * shared session cookies. Gson maps the reply to FormAanlyzeBean, and only a "success" result
 * hands getData() to Formadapter for the list. Any other result, or a network failure, shows a
 * toast and leaves the list without an adapter.
 */
package com.pellalix.news.center.activity;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.pellalix.news.R;
import com.pellalix.news.adapter.Formadapter;
import com.pellalix.news.base.BaseActivity;
import com.pellalix.news.bean.FormAanlyzeBean;
import com.pellalix.news.utils.UrlUtils;
import com.pellalix.news.view.MyCookieStore;

/**
 * 报表分析：我发的每个红包的点击统计
 */
public class FormAnalyze extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.center_form_analyze);
		base_title.setText("报表分析");
		final ListView listView = (ListView) findViewById(R.id.form_listview);
		HttpUtils httpUtils = new HttpUtils();
		// Attaches the session cookies held in MyCookieStore, as the other account screens do, so
		// this request goes out under the current login.
		httpUtils.configCookieStore(MyCookieStore.cookieStore);
		httpUtils.send(HttpRequest.HttpMethod.POST, UrlUtils.GETREDENVECLICKCOUNT, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				Toast.makeText(FormAnalyze.this, "网络请求失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				FormAanlyzeBean bean = new Gson().fromJson(responseInfo.result, FormAanlyzeBean.class);
				// The literal is the receiver of equals, so a response with no result field takes
				// the toast branch instead of throwing.
				if ("success".equals(bean.getResult())) {
					listView.setAdapter(new Formadapter(FormAnalyze.this, bean.getData()));
				} else {
					Toast.makeText(FormAnalyze.this, "获取数据失败", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
}
