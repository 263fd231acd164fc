/*
 * Shows a paged, pull-to-refresh list of red-envelope entries fetched from the server.
 * loadEnvelopes posts a JSON page request that uses the shared cookie store. A successful reply
 * goes to the handler, which parses sendRedEnveList into RobList rows, replaces or extends the
 * list and notifies the adapter. pagenumber is shared by the refresh listeners and the reply
 * paths: a header pull sets it to 1, and the failure paths step it back one page but never below
 * 1. onCreateView, onStart and onResume each start a load, and onResume replaces the adapter and
 * refresh listener that onCreateView installed.
 */
package com.pellalix.news.fragment;


import com.pellalix.news.utils.UrlUtils;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pellalix.news.R;
import com.pellalix.news.adapter.PersonAdapter;
import com.pellalix.news.bean.RobList;
import com.pellalix.news.utils.SharedPreferencesUtils;
import com.pellalix.news.view.MyCookieStore;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CompanyFragment extends Fragment {

	/**
	 * Raw body of the latest reply, written by onSuccess and again by the handler.
	 */
	private String data;
	private PersonAdapter adapter;
	private ListView listView;
	private static int count = 0;
	private String code;
	private static float scale = 0;

	private String type;

	private ProgressDialog progressDialog = null;

	/**
	 * Sent as the string "20" in every request body.
	 */
	private int pagesize = 20;
	/**
	 * 1-based number of the page last requested; the handler reads it to decide between replacing
	 * and appending.
	 */
	private int pagenumber = 1;
	private PullToRefreshListView pullToRefreshListView;
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
	/**
	 * Backing list that each adapter receives by reference; it is changed in place, so every
	 * change must be followed by an adapter notification.
	 */
	private List<RobList> list = new ArrayList<RobList>();
	/**
	 * Built without a Looper, so it posts to the looper of the thread that creates the fragment;
	 * parsing and all list and adapter updates therefore happen there, not on the HTTP callback.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Message type 1 is the only one handled, and only onSuccess sends it, always with a
			// non-null body.
			case 1:
				data = (String) msg.obj;
				if (data != null) {
					Log.e("发个人红包列表==", data);
					try {
						JSONObject jsonObject = new JSONObject(data);
						// A missing "result" key throws JSONException, which falls to the catch
						// below and is treated like a failed page.
						String result = jsonObject.getString("result");
						if (result.equals("success")) {
							progressDialog.dismiss();
							JSONObject jsonObject1 = jsonObject
									.getJSONObject("data");
							JSONArray arrys = jsonObject1
									.getJSONArray("sendRedEnveList");
							List<RobList> model = new ArrayList<RobList>();
							for (int i = 0; i < arrys.length(); i++) {
								JSONObject object2 = arrys.getJSONObject(i);
								RobList rob = new RobList();
								String name = object2.getString("nickName");
								String time = object2.getString("createDate");
								String money = object2.getString("redEnveMoney");
								String left = object2
										.getString("remainRedEnveSum");
								String total = object2.getString("redEnveNum");
								String userPhoto = object2
										.getString("userPhoto");
								String grabFlg = object2
										.getString("redEnveMark");
								String redEnveMode = object2
										.getString("redEnveMode");
								// The field is overwritten for every row, so after the loop it
								// holds the code of the last row.
								code = object2.getString("redEnveCode");
								rob.setMoney(money);
								rob.setName(name);
								rob.setLeft(left);
								rob.setTotal(total);
								rob.setTime(time);
								rob.setImgUrl(userPhoto);
								rob.setRedEnveCode(code);
								rob.setGrabFlg(grabFlg);
								rob.setRedEnveMode(redEnveMode);
								model.add(rob);

							}
							// Page 1 replaces the rows and later pages append: with 20 rows per
							// page, page 2 adds entries 21 to 40 after the first 20.
							if (pagenumber == 1) {
								list.clear();
							}
							list.addAll(model);
							adapter.notifyDataSetChanged();
							pullToRefreshListView.onRefreshComplete();
							// Dismisses the dialog a second time after a 300 ms pause on a
							// separate thread.
							new Thread(new Runnable() {
								public void run() {
									try {
										Thread.sleep(300);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
									progressDialog.dismiss();
								}
							}).start();

						} else {
							progressDialog.dismiss();
							pullToRefreshListView.onRefreshComplete();
							// Steps the page back so the page that failed is asked for again; page
							// 1 stays at 1.
							if (pagenumber > 1) pagenumber--;
						}
					} catch (JSONException e) {
						e.printStackTrace();
						progressDialog.dismiss();
						pullToRefreshListView.onRefreshComplete();
						if (pagenumber > 1) pagenumber--;
					}
				}
				break;
			}
		};
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.person_red, container, false);
		// The dialog opens before the first load, and every reply path dismisses it; its content
		// is swapped for the custom loading layout.
		progressDialog = ProgressDialog.show(getActivity(), "", "", true);
		progressDialog.setContentView(R.layout.loading);
		pullToRefreshListView = (PullToRefreshListView) view
				.findViewById(R.id.pulllistview);
		// BOTH turns on both the header (pull down to reload) and the footer (pull up for more).
		pullToRefreshListView.setMode(Mode.BOTH);
		loadEnvelopes();
		listView = pullToRefreshListView.getRefreshableView();
		adapter = new PersonAdapter(getActivity(), list);
		listView.setAdapter(adapter);
		pullToRefreshListView
				.setOnRefreshListener(new OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// A callback that arrives while no refresh is running only ends the
						// refresh.
						if (refreshView.isRefreshing()) {

							if (pullToRefreshListView.isHeaderShown()) {
								pagenumber = 1;
								adapter.notifyDataSetInvalidated();
								loadEnvelopes();

							} else if (pullToRefreshListView.isFooterShown()) {
								adapter.notifyDataSetInvalidated();
								// Saves the current page number under the key "pagernumber" before
								// the load starts.
								SharedPreferencesUtils.putInt(getActivity(),
										"pagernumber", pagenumber);
								loadEnvelopes();
								adapter.notifyDataSetInvalidated();
							}

						} else {
							pullToRefreshListView.onRefreshComplete();
						}
					}
				});
		return view;
	}

	/**
	 * Wraps the same list in a new adapter, resets to page 1 and reloads; in this listener a
	 * footer pull moves to the next page before loading.
	 */
	@Override
	public void onResume() {
		super.onResume();
		Log.e("------", "我是onResume");
		pullToRefreshListView.setMode(Mode.BOTH);
		listView = pullToRefreshListView.getRefreshableView();
		listView.setDivider(null);
		adapter = new PersonAdapter(getActivity(), list);
		listView.setAdapter(adapter);
		pagenumber = 1;
		loadEnvelopes();
		pullToRefreshListView
				.setOnRefreshListener(new OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						if (refreshView.isRefreshing()) {

							if (pullToRefreshListView.isHeaderShown()) {
								pagenumber = 1;
								adapter.notifyDataSetInvalidated();
								loadEnvelopes();

							} else if (pullToRefreshListView.isFooterShown()) {
								pagenumber++;
								loadEnvelopes();
							} else {
								pullToRefreshListView.onRefreshComplete();
							}
						}
					}

				});

	}

	/**
	 * Resets to page 1 and reloads; because onStart runs just before onResume, which also loads
	 * page 1, every return to the fragment sends two page-1 requests.
	 */
	@Override
	public void onStart() {
		super.onStart();
		pagenumber = 1;

		adapter.notifyDataSetInvalidated();
		loadEnvelopes();
	}

	/**
	 * 设置最后更新时间
	 */
	public void setLastUpdateTime() {
		String text = formatDateTime(System.currentTimeMillis());
		pullToRefreshListView.setLastUpdatedLabel(text);
	}

	/**
	 * Returns "" for 0; any other epoch-millisecond value is formatted as "MM-dd HH:mm" in the
	 * device time zone.
	 */
	public String formatDateTime(long time) {
		if (0 == time) {
			return "";
		}

		return mDateFormat.format(new Date(time));
	}

	/**
	 * The request body holds only strings, for example
	 * {"pageSize":"20","pageNumber":"3","type":"1","time":"yyyy-MM-dd HH:mm:ss"}. The time value
	 * is the current local time. Setting the cache expiry to 0 makes every call go to the network.
	 */
	public void loadEnvelopes() {
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(0);
		RequestParams params = new RequestParams();
		params.addHeader("Content-Type", "application/json;charset=utf-8");
		// The static cookie store passes the login session's cookies to this request.
		httpUtils.configCookieStore(MyCookieStore.cookieStore);
		JSONObject json = new JSONObject();
		try {
			json.put("pageSize", pagesize + "");
			json.put("pageNumber", pagenumber + "");
			json.put("type", "1");
			Date date = new Date();
			DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String time = format.format(date);
			json.put("time", time);
			StringEntity stringEntity = new StringEntity(json.toString());
			params.setBodyEntity(stringEntity);
		} catch (Exception e) {
			e.printStackTrace();
		}
		httpUtils.send(HttpMethod.POST,
				UrlUtils.ROBPERSONURL,
				params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						progressDialog.dismiss();
						if (pagenumber > 1) pagenumber--;
						if (getActivity() == null) return; // the tab was left before the reply
						Toast.makeText(getActivity(), "网络请求失败",
								Toast.LENGTH_SHORT).show();
						pullToRefreshListView.onRefreshComplete();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						// The reply is not parsed here; it is passed to the handler so list and
						// view changes stay on the handler's thread.
						data = arg0.result;
						if (data != null) {
							Message message = handler.obtainMessage();
							message.what = 1;
							message.obj = data;
							handler.sendMessage(message);
						} else {
							progressDialog.dismiss();
							Toast.makeText(getActivity(), "网络请求失败",
									Toast.LENGTH_SHORT).show();
						}
					}

				});
	}
}
