/*
 * Shows a paged, pull-to-refresh list of share records for one red-envelope code, requested on
 * behalf of the user id read from shared preferences. loadShareList posts a JSON body with the
 * code, the user id and the current page. Its callback hands the response string to the handler,
 * which parses it into SendList rows and either replaces or extends the adapter's backing list.
 * The field pagenumber is shared by the refresh listener, the request and all failure paths:
 * pulling down resets it to 1, pulling up advances it, and a failure steps it back. Tapping a row
 * opens ShareDetailMoreActivity for that row's code and grabbing user.
 */
package com.pellalix.news.robdetail;


import com.pellalix.news.utils.UrlUtils;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pellalix.news.R;
import com.pellalix.news.adapter.ShareDetailAdapter;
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

public class ShareDetailActivity extends BaseActivity {
	private ListView listView;
	private TextView title;
	private PullToRefreshListView pulllistView;
	private String data;
	private ShareDetailAdapter adapter;
	/**
	 * Sent as the pageSize field of every list request, converted to a string.
	 */
	private int pagesize = 10;
	private String redCode, id;
	/**
	 * The 1-based page of the latest request; page 1 means the list is rebuilt, while higher pages
	 * are appended.
	 */
	private int pagenumber = 1, num;
	/**
	 * The same instance is handed to the adapter and changed in place, so notifyDataSetChanged is
	 * enough for the adapter to see new rows.
	 */
	private List<SendList> list = new ArrayList<SendList>();
	private ProgressDialog progressDialog;
	/**
	 * Created while the activity is constructed on the UI thread, so parsing and view updates run
	 * there; what 1 carries the raw list response.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);
			switch (msg.what) {
			case 1: // 一级  好友分享明细
				data = (String) msg.obj;
				Log.e("一级分享明细列表==", data);
				try {
					JSONObject jsonObject = new JSONObject(data);
					String resultCode = jsonObject.getString("result");
					// Any result other than "success" is handled like a network failure.
					if (resultCode.equals("success")) {
						progressDialog.dismiss();
						JSONArray arrys = jsonObject.getJSONArray("data");
						List<SendList> model = new ArrayList<SendList>();
						for (int i = 0; i < arrys.length(); i++) {
							// Each getString throws if its key is absent, so one incomplete row
							// sends the whole page to the catch block and none of its rows are
							// shown.
							JSONObject object2 = arrys.getJSONObject(i);
							SendList nm = new SendList();
							String name = object2.getString("nickName");
							String time = object2.getString("grabDate");
							String money = object2.getString("grabMoney");
							String photo = object2.getString("userPhoto");
							String code = object2.getString("redEnveCode");
							String id = object2.getString("grabUser");
							String share = object2.getString("divideMoney1");

							nm.setMoney(money);
							nm.setName(name);
							nm.setTime(time);
							nm.setPhoto(photo);
							nm.setCode(code);
							nm.setGrabid(id);
							nm.setSharemoney(share);
							model.add(nm);

						}
						// Page 1 comes from the first load or a pull-down, so old rows are
						// dropped; for example, after pages 1 and 2 of ten rows each, the list
						// holds twenty.
						if (pagenumber == 1) {
							list.clear();
						}
						list.addAll(model);
						adapter.notifyDataSetChanged();
						pulllistView.onRefreshComplete();
					} else {
						progressDialog.dismiss();
						pulllistView.onRefreshComplete();
						// Undoes the pull-up increment so the same page is asked for again, e.g. a
						// failed page 3 leaves pagenumber at 2 and the next pull-up requests 3;
						// page 1 is never lowered.
						if (pagenumber > 1) pagenumber--;
						Toast.makeText(ShareDetailActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
					}

				} catch (JSONException e) {
					e.printStackTrace();
					progressDialog.dismiss();
					pulllistView.onRefreshComplete();
					if (pagenumber > 1) pagenumber--;
					Toast.makeText(ShareDetailActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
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
		setContentView(R.layout.activity_share_detail);
		title = (TextView) findViewById(R.id.base_title);
		title.setText("分享明细");
		// Shown once at creation and dismissed by the first response or failure; later refreshes
		// only use the pull-to-refresh indicator.
		progressDialog = ProgressDialog.show(ShareDetailActivity.this, "", "", true);
		progressDialog.setContentView(R.layout.loading);
		pulllistView = (PullToRefreshListView) findViewById(R.id.pullrefreshlistView);
		// BOTH enables pull-down to reload from page 1 and pull-up to load the next page.
		pulllistView.setMode(PullToRefreshBase.Mode.BOTH);
		listView = pulllistView.getRefreshableView();
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
		View footer = getLayoutInflater().inflate(R.layout.share_footer, pulllistView, false);
		footer.setLayoutParams(lp);
		listView.addFooterView(footer);
		// This code from the starting intent is sent unchanged as redEnveCode in every request.
		redCode = getIntent().getStringExtra("code");
		Log.e("redCode", redCode);
		// The user id stored under "id" in the "file" preferences, or empty if it is absent; it is
		// sent as shareMid.
		id = getSharedPreferences("file", Context.MODE_PRIVATE).getString("id", "");
		Log.e("id 是  ", id);
		adapter = new ShareDetailAdapter(ShareDetailActivity.this, list);
		listView.setAdapter(adapter);
		// The first request goes out with pagenumber still 1, before the refresh listener is
		// attached.
		loadShareList();
		pulllistView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// A shown header means a pull-down and a shown footer means a pull-up; any other
				// state just ends the refresh.
				if (refreshView.isRefreshing()) {
					if (pulllistView.isHeaderShown()) {
						pagenumber = 1;
						adapter.notifyDataSetInvalidated();
						loadShareList();
					} else if (pulllistView.isFooterShown()) {
						pagenumber++;
						loadShareList();
					} else {
						pulllistView.onRefreshComplete();
					}
				}
			}
		});
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// the refreshable list has a header row, and the footer row is no list item
				int position = arg2 - 1;
				// For example, with three rows loaded, positions 0 and 4 become -1 and 3 and are
				// ignored, while position 1 opens row 0.
				if (position < 0 || position >= list.size()) {
					return;
				}
				Intent intent = new Intent(ShareDetailActivity.this, ShareDetailMoreActivity.class);
				// The row's envelope code and grabbing user's id become the next screen's code and
				// shareMid extras.
				intent.putExtra("code", list.get(position).getCode());
				intent.putExtra("shareMid", list.get(position).getGrabid());
				startActivity(intent);
			}
		});
	}

	/**
	 * The request is asynchronous and reads pagenumber when the body is built, so callers must set
	 * the page first.
	 */
	public void loadShareList() {
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Content-Type", "application/json;charset=utf-8");
		// Requests use the shared MyCookieStore.cookieStore, so they carry whatever cookies that
		// store holds.
		http.configCookieStore(MyCookieStore.cookieStore);
		JSONObject json = new JSONObject();
		try {
			json.put("redEnveCode", redCode);
			json.put("shareMid", id);
			// Both paging values go out as strings, e.g. "10" and "2".
			json.put("pageSize", pagesize + "");
			json.put("pageNumber", pagenumber + "");
			StringEntity entity = new StringEntity(json.toString());
			params.setBodyEntity(entity);
		} catch (Exception e) {
			e.printStackTrace();
		}
		http.send(HttpRequest.HttpMethod.POST, UrlUtils.SHAREDETAIL, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				progressDialog.dismiss();
				pulllistView.onRefreshComplete();
				// Uses the same rollback as a server error, so a failed pull-up can be retried
				// with the same page.
				if (pagenumber > 1) pagenumber--;
				Toast.makeText(ShareDetailActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				data = arg0.result;
				// A non-null body is passed to the handler as what 1 for parsing; a null body only
				// dismisses the dialog and shows the toast.
				if (data != null) {
					Message message = handler.obtainMessage();
					message.what = 1;
					message.obj = data;
					handler.sendMessage(message);
				} else {
					progressDialog.dismiss();
					Toast.makeText(ShareDetailActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
				}

			}
		});
	}

}
