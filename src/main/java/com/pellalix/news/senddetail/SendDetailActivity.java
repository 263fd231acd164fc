/*
 * Shows a paged list of sent red envelopes together with their total amount, loaded from the
 * server and refreshed by pulling the list. getSendList posts the current page size and page
 * number as a JSON body, using the shared cookie store, and passes the response body to the
 * handler as message 1. The handler shows the amount and fills the shared list behind the adapter,
 * replacing the rows for page 1 and appending them for later pages. Pulling down reloads page 1,
 * pulling up asks for the next page, and tapping a row opens SendItemDetailActivity with that
 * row's red envelope code.
 */
package com.pellalix.news.senddetail;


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

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pellalix.news.R;
import com.pellalix.news.adapter.SendItemAdapter;
import com.pellalix.news.base.BaseActivity;
import com.pellalix.news.bean.SendRedBean;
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
import org.json.JSONException;
import org.json.JSONObject;

public class SendDetailActivity extends  BaseActivity {

	private TextView title;
	private TextView sendMoney;
	private ListView listview;
	private SendItemAdapter adapter;

	/**
	 * Most recent raw response body; the network callback and the handler both write it.
	 */
	private String data;
	private ProgressDialog progressDialog;
	/**
	 * Sent as strings with every request; pagenumber starts at 1, pull-down resets it to 1 and
	 * pull-up increments it.
	 */
	private int pagesize = 10;
	private int pagenumber = 1;
	/**
	 * The adapter holds this same list instance, so a change here only shows on screen after
	 * notifyDataSetChanged.
	 */
	private List<SendRedBean.SendRendEnveList> list = new ArrayList<SendRedBean.SendRendEnveList>();
	private PullToRefreshListView pullToRefreshListView;
	
	/**
	 * Bound to the thread that creates the activity, the main thread, so the parsing and view
	 * updates below run there.
	 */
	private Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case 1:
				data = (String) msg.obj;
				Log.e("发放的红包列表==", data);

				try {

					JSONObject jsonObject = new JSONObject(data);
					// getString and getJSONObject throw JSONException when a key is missing, and
					// the catch below then only prints the stack trace, so the dialog and the
					// refresh indicator stay as they were.
					String result = jsonObject.getString("result");
					if (result.equals("success")) {
						progressDialog.dismiss();
						JSONObject object1 = jsonObject.getJSONObject("data");
						String amountM = object1
								.getString("sendRedEnveAmount");
						Log.e("amountM===", amountM);
						sendMoney.setText(amountM);
						// Page 1 replaces the old rows and later pages append: after one pull-up,
						// pagenumber is 2 and its rows (up to 10) follow the first 10.
						if(pagenumber == 1){
							list.clear();
						}
						// The same body is parsed a second time, now by Gson, to get typed rows,
						// since the JSONObject pass above only reads the amount.
						List<SendRedBean.SendRendEnveList> model = new Gson()
								.fromJson(data, SendRedBean.class).getData()
								.getSendRendEnveList();
						list.addAll(model);
						adapter.notifyDataSetChanged();
						pullToRefreshListView.onRefreshComplete();
					} else {
						progressDialog.dismiss();
						Toast.makeText(SendDetailActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
						pullToRefreshListView.onRefreshComplete();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;

			default:
				break;
			}
		}

	};
	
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
		setContentView(R.layout.activity_senddetail);
		// Indeterminate loading dialog shown once at start; the first success or failure callback
		// dismisses it.
		progressDialog = ProgressDialog.show(this, "", "", true);
		progressDialog.setContentView(R.layout.loading);
		title = (TextView) findViewById(R.id.base_title);
		title.setText("发放红包");
		sendMoney = (TextView) findViewById(R.id.send_money);
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.listview);
		// BOTH turns on pull-down (header) and pull-up (footer) refreshing, which onRefresh below
		// tells apart.
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		listview = pullToRefreshListView.getRefreshableView();
		adapter = new SendItemAdapter(this, list);
		listview.setAdapter(adapter);
		// The first page is requested before the refresh listener is attached, with pagenumber
		// still 1.
		getSendList();
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Header shown means a pull-down, which reloads from page 1; footer shown means a
				// pull-up, which fetches the next page.
				if(refreshView.isRefreshing()){
					if(pullToRefreshListView.isHeaderShown()){
						pagenumber = 1;
						adapter.notifyDataSetInvalidated();
							getSendList();
					}else if(pullToRefreshListView.isFooterShown()){
						pagenumber++;
						getSendList();
					}
				}else{
					pullToRefreshListView.onRefreshComplete();
				}
				
			}
		});
		
		pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent(SendDetailActivity.this,SendItemDetailActivity.class);
				// arg2 counts the loading header that the pull-to-refresh list adds to the inner
				// ListView, so a tap on the first row arrives as 1 and maps to list index 0.
				intent.putExtra("code", list.get(arg2 - 1).getRedEnveCode());
				startActivity(intent);
			}
		});
		
	}

	/**
	 * Uses pagesize and pagenumber as they are at call time; after one pull-up the body is
	 * {"pageSize":"10","pageNumber":"2"}.
	 */
	public void getSendList() {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Content-Type", "application/json;charset=utf-8");
		httpUtils.configCookieStore(MyCookieStore.cookieStore);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("pageSize", pagesize + "");
			jsonObject.put("pageNumber", pagenumber + "");
			StringEntity entity = new StringEntity(jsonObject.toString());
			params.setBodyEntity(entity);
		} catch (Exception e) {
			e.printStackTrace();
		}

		httpUtils.send(HttpRequest.HttpMethod.POST,
				UrlUtils.SENDLISTURL,
				params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						progressDialog.dismiss();
						Toast.makeText(SendDetailActivity.this, "网络请求失败", Toast.LENGTH_SHORT)
								.show();
						pullToRefreshListView.onRefreshComplete();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						if (arg0.result != null) {
							data = arg0.result;
							Log.e("发放的红包  == ", data);
							if (data != null) {
								// The body is handed to the handler as message 1 instead of being
								// parsed here, so all JSON handling stays in handleMessage.
								Message msg = handler.obtainMessage();
								msg.what = 1;
								msg.obj = data;
								handler.sendMessage(msg);
							} else {
								Toast.makeText(SendDetailActivity.this, "网络请求失败",
										Toast.LENGTH_SHORT).show();
							}
						}
					}
				});
	}

}
