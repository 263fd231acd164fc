/*
 * Shows a paged list of the red envelopes the user has grabbed, with the total grabbed amount
 * above it. robList posts the current page number and size as JSON to UrlUtils.ROBLISTURL. A
 * non-null reply is passed to the handler as a what=1 message, which parses it, sets the total and
 * either replaces (page 1) or extends the shared list that RobItemAdapter displays. Pulling down
 * resets pagenumber to 1 and pulling up advances it before each request. Every failure path steps
 * it back so the next pull-up asks for the same page again. Tapping an item opens
 * RobDetailActivity with that item's redEnveCode.
 */
package com.pellalix.news.robdetail;


import com.pellalix.news.utils.UrlUtils;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pellalix.news.R;
import com.pellalix.news.adapter.RobItemAdapter;
import com.pellalix.news.base.BaseActivity;
import com.pellalix.news.bean.SendList;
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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * [抢到红包页面]
 */
public class RobActivity extends BaseActivity {

	private TextView title;
	private PullToRefreshListView pullToRefreshListView;
	private ListView listView;
	private RobItemAdapter adapter;
	private int pageSize;
	private int pagenumber;
	private String data;
	private List<SendList> list;
	private TextView rob;
	private ProgressDialog progressDialog;

	/**
	 * Built on the thread that constructs the activity, the main thread, so the view updates in
	 * handleMessage run there.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// what=1 carries the raw reply text posted by robList's onSuccess.
			case 1:
				data = (String) msg.obj;
				Log.e("抢到的红包 == ", data);
				try {
					JSONObject jsonObject = new JSONObject(data);
					String result = jsonObject.getString("result");
					if (result.equals("success")) {
						progressDialog.dismiss();
						JSONObject pData = jsonObject.getJSONObject("data");
						String totalRob = pData.getString("grabRedEnveAmount");
						rob.setText(totalRob);
						JSONArray array = pData.getJSONArray("grabRendEnveList");
						// The page is parsed into a separate list first, so a JSONException
						// halfway through the array leaves the shown items untouched.
						List<SendList> data = new ArrayList<SendList>();
						for (int i = 0; i < array.length(); i++) {
							JSONObject mData = array.getJSONObject(i);
							SendList sendList = new SendList();
							String name = mData.getString("sendNickName");
							String time = mData.getString("grabDate");
							String money = mData.getString("grabMoney");
							String photo = mData.getString("sendUserPhoto");
							String code = mData.getString("redEnveCode");
							sendList.setMoney(money);
							sendList.setName(name);
							sendList.setTime(time);
							sendList.setPhoto(photo);
							sendList.setCode(code);
							data.add(sendList);
						}
						// Page 1 replaces everything and later pages append: after three pull-ups
						// 30 items show, and a pull-down then swaps them for the first 10.
						if (pagenumber == 1) {
							list.clear();
						}
						list.addAll(data);
						adapter.notifyDataSetChanged();
						pullToRefreshListView.onRefreshComplete();
					} else {
						pullToRefreshListView.onRefreshComplete();
						// Undoes the increment made by the pull-up so the same page is requested
						// next time; pagenumber never drops below 1.
						if (pagenumber > 1) pagenumber--;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					pullToRefreshListView.onRefreshComplete();
					if (pagenumber > 1) pagenumber--;
				}
				break;
			case 2:
				data = (String) msg.obj;

				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rob);
		// Shown before the first request and dismissed by the robList callbacks.
		progressDialog = ProgressDialog.show(this, "", "", true);
		progressDialog.setContentView(R.layout.loading);
		pageSize = 10;
		pagenumber = 1;
		list = new ArrayList<SendList>();
		title = (TextView) findViewById(R.id.base_title);
		title.setText("抢到红包");
		rob = (TextView) findViewById(R.id.rob_money);
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.listview);
		// BOTH enables the pull-down header (reload from page 1) and the pull-up footer (next
		// page).
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		listView = pullToRefreshListView.getRefreshableView();
		adapter = new RobItemAdapter(this, list);
		listView.setAdapter(adapter);
		robList();
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				if (refreshView.isRefreshing()) {
					if (pullToRefreshListView.isHeaderShown()) {
						// Reset before robList, which reads pagenumber when it builds the request
						// body.
						pagenumber = 1;
						adapter.notifyDataSetInvalidated();
						robList();
					} else if (pullToRefreshListView.isFooterShown()) {
						// Incremented before the request; onFailure and the handler's failure
						// paths decrement it again.
						pagenumber += 1;
						robList();
					}
				} else {
					pullToRefreshListView.onRefreshComplete();
				}
			}
		});
		pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position is offset by the list's refresh header
				Intent intent = new Intent(RobActivity.this, RobDetailActivity.class);
				intent.putExtra("code", list.get(position - 1).getCode());
				startActivity(intent);
			}
		});
	}

	/**
	 * Sends whatever pageSize and pagenumber hold at call time, so callers adjust pagenumber
	 * first.
	 */
	public void robList() {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Content-Type", "application/json;charset=utf-8");
		// The request carries the cookies held in MyCookieStore.cookieStore, which
		// RobDetailActivity also uses.
		httpUtils.configCookieStore(MyCookieStore.cookieStore);
		JSONObject jsonObject = new JSONObject();
		try {
			// Both values are sent as strings, e.g. {"pageSize":"10","pageNumber":"2"}.
			jsonObject.put("pageSize", pageSize + "");
			jsonObject.put("pageNumber", pagenumber + "");
			StringEntity entity = new StringEntity(jsonObject.toString());
			params.setBodyEntity(entity);
		} catch (Exception e) {
			e.printStackTrace();
		}
		httpUtils.send(HttpRequest.HttpMethod.POST,
				UrlUtils.ROBLISTURL, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						progressDialog.dismiss();
						// Rolls back a pull-up so retrying requests the same page.
						if (pagenumber > 1) pagenumber--;
						Toast.makeText(RobActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
						pullToRefreshListView.onRefreshComplete();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// Dismissed on every reply; repeated calls after the first load do nothing
						// visible.
						progressDialog.dismiss();
						data = responseInfo.result;
						if (data != null) {
							Message message = handler.obtainMessage();
							message.what = 1;
							message.obj = data;
							handler.sendMessage(message);
						} else {
							Toast.makeText(RobActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reports this screen's resume and pause to Umeng analytics for session tracking.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
