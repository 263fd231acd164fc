/*
 * Shows the user's points records as a paged list with pull-to-refresh at both ends. Each refresh
 * posts the current pageSize and pageNumber as JSON to the points endpoint and parses the reply
 * with Gson. The parsed bean is passed to the handler as message what=1. The handler either
 * replaces the list (page 1) or appends to it, then ends the refresh indicator. pageNumber is
 * shared state: the refresh listener sets it before each request, and the handler reads it
 * afterwards.
 */
package com.pellalix.news.center.activity;


import com.pellalix.news.utils.UrlUtils;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pellalix.news.R;
import com.pellalix.news.adapter.ListJifenAdapter;
import com.pellalix.news.base.BaseActivity;
import com.pellalix.news.bean.IntegralBean;
import com.pellalix.news.utils.TextUtil;
import com.pellalix.news.view.MyCookieStore;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/***
 * 积分记录
 */
public class Jifen extends BaseActivity {
	private PullToRefreshListView center_list_jifen;
	private int pageSize = 10;
	private int pageNumber = 1;
	private ListView listView;
	private ListJifenAdapter adapter;// 积分adapter
	/**
	 * The adapter holds this same list, so the handler changes it in place and then calls
	 * notifyDataSetChanged.
	 */
	private List<IntegralBean.IntegralList> integralList = new ArrayList<IntegralBean.IntegralList>();
	private TextView jifen_all;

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
		setContentView(R.layout.center_jifen_count);
		base_title.setText("积分记录");
		jifen_all = (TextView) findViewById(R.id.jifen_all);
		center_list_jifen = (PullToRefreshListView) findViewById(R.id.center_list_jifen);
		// BOTH turns on the pull-down header (reload) and the pull-up footer (next page), which
		// the listener tells apart.
		center_list_jifen.setMode(PullToRefreshBase.Mode.BOTH);
		listView = center_list_jifen.getRefreshableView();
		listView.setDivider(null);
		adapter = new ListJifenAdapter(this, integralList);
		center_list_jifen.setAdapter(adapter);
		// First load, with pageNumber still 1.
		initData();
		center_list_jifen.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				if (refreshView.isRefreshing()) {
					if (center_list_jifen.isHeaderShown()) {
						// Resetting to 1 makes the handler clear the old rows before adding the
						// fresh first page.
						pageNumber = 1;
						adapter.notifyDataSetInvalidated();
						initData();
					} else if (center_list_jifen.isFooterShown()) {
						// For example, going from page 2 to 3 asks for rows 21 to 30 with pageSize
						// 10, and the handler appends them.
						pageNumber = pageNumber + 1;
						initData();
					} else {
						// Neither end is showing, so there is nothing to load; only the indicator
						// is stopped.
						center_list_jifen.onRefreshComplete();
					}
				}
			}
		});
	}

	// 获取积分数据
	private void initData() {
		HttpUtils httputils = new HttpUtils();
		// The shared cookie store lets the request carry the stored session cookies.
		httputils.configCookieStore(MyCookieStore.cookieStore);
		RequestParams params = new RequestParams();
		params.addHeader("Content-Type", "application/json;charset=utf-8");
		JSONObject json = new JSONObject();
		try {
			// Both numbers are sent as JSON strings, for example "10" and "1", not as numbers.
			json.put("pageSize", pageSize+"");
			json.put("pageNumber", pageNumber+"");
			StringEntity stringEntity = new StringEntity(json.toString());
			params.setBodyEntity(stringEntity);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		httputils.send(HttpRequest.HttpMethod.POST,
				UrlUtils.MEMBERINTEGRALINFO,
				params, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						// On failure the list and total stay as they were; only the indicator is
						// stopped.
						center_list_jifen.onRefreshComplete();
					}
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						System.out.println(result);
						if (result != null) {
							try {
								Gson gson = new Gson();
								// Parsing runs in the callback, and the UI update goes through the
								// handler as what=1.
								IntegralBean integralBean = gson.fromJson(result, IntegralBean.class);
								Message message = Message.obtain();
								message.obj = integralBean;
								message.what = 1;
								handler.sendMessage(message);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				});
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// The empty default means a reply without data appends nothing. On page 1 it still
				// clears the list.
				List<IntegralBean.IntegralList> list = new ArrayList<IntegralBean.IntegralList>();
				IntegralBean integralBean = (IntegralBean) msg.obj;
				if (integralBean != null && integralBean.getData() != null
						&& integralBean.getData().getIntegralList() != null) {
					list = integralBean.getData().getIntegralList();
					// The total is updated only when the reply carries a list.
					jifen_all.setText(TextUtil
							.amountOrZero(integralBean.getData().getRedIntegral()));
				}
				if (pageNumber == 1) {
					integralList.clear();
				}
				integralList.addAll(list);
				adapter.notifyDataSetChanged();
				center_list_jifen.onRefreshComplete();
				break;
			}
		};
	};
}
