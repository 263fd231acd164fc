/*
 * Shows one article. The title and id come from the Intent extras, and the article page loads in a
 * WebView at UrlUtils.URL_HEAD followed by the id. initPush posts the id and categoryId with the
 * login cookies to fetch related items for the list below. The list is filled only when the
 * reply's result is "success"; a network failure shows a toast and leaves the list empty.
 */
package com.pellalix.news;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.pellalix.news.adapter.NewsDetailPushAdapter;
import com.pellalix.news.base.BaseActivity;
import com.pellalix.news.news.NewsPushBean;
import com.pellalix.news.utils.UrlUtils;
import com.pellalix.news.view.MyCookieStore;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/**
 * 资讯详情：标题和文章网页（URL_HEAD + id），下面是同一分类的推送资讯
 */
public class NewsDetailActivity extends BaseActivity {
	private ListView pushList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_detail);
		String id = getIntent().getStringExtra("id");
		((TextView) findViewById(R.id.news_detail_title)).setText(getIntent().getStringExtra("title"));
		WebView webView = (WebView) findViewById(R.id.news_detail_web);
		// A plain WebViewClient keeps followed links inside this WebView instead of handing them
		// to a browser.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(UrlUtils.URL_HEAD + id);
		pushList = (ListView) findViewById(R.id.news_detail_push);
		initPush(id, getIntent().getStringExtra("categoryId"));
	}

	// 获取推送资讯
	private void initPush(String id, String categoryId) {
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCookieStore(MyCookieStore.cookieStore);
		RequestParams params = new RequestParams();
		params.addHeader("Content-Type", "application/json;charset=utf-8");
		JSONObject json = new JSONObject();
		try {
			json.put("id", id);
			json.put("categoryId", categoryId);
			// If building the JSON or the entity fails, the exception is only printed and the
			// request is still sent, with no body.
			params.setBodyEntity(new StringEntity(json.toString()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		httpUtils.send(HttpRequest.HttpMethod.POST, UrlUtils.NEWS_DETAIL_PUSH, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// Any result other than "success" leaves the list as it was; the
						// comparison puts the constant first, so a null result does the same.
						NewsPushBean bean = new Gson().fromJson(responseInfo.result, NewsPushBean.class);
						if ("success".equals(bean.getResult())) {
							pushList.setAdapter(new NewsDetailPushAdapter(NewsDetailActivity.this, bean.getData()));
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(NewsDetailActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
					}
				});
	}
}
