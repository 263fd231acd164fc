/*
 * Shows the red-envelope list for one time slot of the current day; the slot comes from the "time"
 * argument that newInstance stores. The slot is joined to today's date to form sendtime, which is
 * parsed into sendTimeMillis and sent as "time" in a type "2" page request. Replies pass through a
 * handler that parses rows and either replaces or appends them. A header pull resets pagenumber to
 * 1, a footer pull advances it, and failures step it back. Loads are triggered from onCreateView,
 * onActivityCreated, onResume and setUserVisibleHint.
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
import com.pellalix.news.adapter.CompanyAdapter;
import com.pellalix.news.bean.RobList;
import com.pellalix.news.view.MyCookieStore;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CompanyItemFragment extends Fragment {
	private CompanyAdapter adapter;
	private String time;
	private View view;
	private String data;
	private String code;
	private ProgressDialog progressDialog;
	/**
	 * Sent as "10", so a footer pull adds at most ten rows.
	 */
	private int pagesize = 10;
	private int pagenumber = 1;
	private PullToRefreshListView pullToRefreshListView;
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
	private List<RobList> list = new ArrayList<RobList>();
	private Timer timer;
	/**
	 * Current date as "yyyy-MM-dd", set by readToday.
	 */
	private String today;
	/**
	 * today plus a space plus the slot argument, for example "yyyy-MM-dd 14" for slot "14"; it is
	 * sent to the server and passed to the adapter.
	 */
	private String sendtime;
	/**
	 * Epoch milliseconds of sendtime; if parsing fails it keeps its earlier value, which starts at
	 * 0.
	 */
	private long sendTimeMillis;
	private ListView listView;

	/**
	 * The slot travels in the arguments bundle, so onCreateView and onResume can read it again
	 * after the fragment is recreated.
	 */
	public static CompanyItemFragment newInstance(String time) {
		CompanyItemFragment newFragment = new CompanyItemFragment();
		Bundle bundle = new Bundle();
		bundle.putString("time", time);
		newFragment.setArguments(bundle);
		return newFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		progressDialog = ProgressDialog.show(getActivity(), "", "", true);
		progressDialog.setContentView(R.layout.loading);
		view = inflater.inflate(R.layout.person_red, container, false);
		time = getArguments().getString("time");
		readToday();
		sendtime = today + " " + time;
		Log.e("sendtime", sendtime);
		long current = System.currentTimeMillis();
		Log.e("current==", current + "");
		parseSendTime(sendtime);
		// An extra request is sent only while the slot is still in the future; the load below
		// always runs, so a future slot sends two page-1 requests.
		if (sendTimeMillis > current) {
			Log.e("执行执行", "执行执行");
			loadEnvelopes();
		}

		pullToRefreshListView = (PullToRefreshListView) view
				.findViewById(R.id.pulllistview);
		pullToRefreshListView.setMode(Mode.BOTH);
		listView = pullToRefreshListView.getRefreshableView();
		listView.setDivider(null);
		// The adapter also receives sendtime along with the shared list.
		adapter = new CompanyAdapter(getActivity(), list, sendtime);
		listView.setAdapter(adapter);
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
								System.out.println("这是红包切换回来请求页数："
										+ pagenumber);
								loadEnvelopes();
							}
						} else {
							pullToRefreshListView.onRefreshComplete();
						}
					}
				});
		return view;
	}

	/**
	 * 设置最后更新时间
	 */
	public void setLastUpdateTime() {
		String text = formatDateTime(System.currentTimeMillis());
		pullToRefreshListView.setLastUpdatedLabel(text);
	}

	public String formatDateTime(long time) {
		if (0 == time) {
			return "";
		}

		return mDateFormat.format(new Date(time));
	}

	private Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				data = (String) msg.obj;
				// data cannot be null here, because onSuccess sends the message only when the body
				// is non-null.
				Log.e("发商家红包列表==", data);
				try {
					JSONObject jsonObject = new JSONObject(data);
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
							String left = object2.getString("remainRedEnveSum");
							String total = object2.getString("redEnveNum");
							String userPhoto = object2.getString("userPhoto");
							String grabFlg = object2.getString("redEnveMark");
							String redEnveMode=object2.getString("redEnveMode");
							code = object2.getString("redEnveCode");
							rob.setMoney(money);
							rob.setName(name);
							rob.setLeft(left);
							rob.setTotal(total);
							rob.setTime(time);
							rob.setImgUrl(userPhoto);
							rob.setRedEnveCode(code);
							rob.setRedEnveMode(redEnveMode);
							rob.setGrabFlg(grabFlg);
							model.add(rob);
						}
						// Page 1 replaces the rows and later pages append: page 3 adds rows 21 to
						// 30 after the first 20.
						if(pagenumber==1){
							list.clear();
						}
						list.addAll(model);
						adapter.notifyDataSetChanged();
						pullToRefreshListView.onRefreshComplete();
					} else {
						progressDialog.dismiss();
						pullToRefreshListView.onRefreshComplete();
						// Undoes the footer's page advance, so the next footer pull asks for the
						// same page again.
						if (pagenumber > 1) pagenumber--;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					progressDialog.dismiss();
					pullToRefreshListView.onRefreshComplete();
					if (pagenumber > 1) pagenumber--;
				}
				break;
			}
		};
	};

	/**
	 * The body is {"pageSize":"10","pageNumber":n,"type":"2","time":sendtime}, with n as a string.
	 * Unlike a current-time stamp, sendtime names the slot, so readToday and the sendtime
	 * assignment must run before this is called.
	 */
	public void loadEnvelopes() {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Content-Type", "application/json;charset=utf-8");
		httpUtils.configCookieStore(MyCookieStore.cookieStore);
		JSONObject json = new JSONObject();
		try {
			json.put("pageSize", pagesize + "");
			json.put("pageNumber", pagenumber + "");
			json.put("type", "2");
			json.put("time", sendtime);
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
						data = arg0.result;
						if (data != null) {
							System.out.println("这是红包列表" + data);
							// Takes a pooled Message; the handler reads only what and obj.
							Message message = Message.obtain();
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

	/**
	 * Uses the device's default time zone, so the date changes at local midnight.
	 */
	public void readToday() {
		long time = System.currentTimeMillis();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Date d1 = new Date(time);
		today = format.format(d1);
	}

	/**
	 * Only the "yyyy-MM-dd HH" prefix is parsed, in the default time zone, so minutes in the slot
	 * add nothing to sendTimeMillis; on ParseException the stack trace is printed and the field
	 * keeps its old value.
	 */
	public void parseSendTime(String sendtime) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH");
		Date d;
		try {
			d = sdf.parse(sendtime.toString());
			sendTimeMillis = d.getTime();
			Log.e("l==", sendTimeMillis + "");
		} catch (ParseException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// isVisible() is false until the view exists and is attached, so this check short-circuits
		// before the not-yet-assigned list view is read when the hint arrives before onCreateView.
		if (isVisibleToUser && isVisible()) {
			if(pullToRefreshListView.getVisibility()!=View.VISIBLE)
				loadEnvelopes();
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// onCreateView has already run at this point, so pullToRefreshListView is assigned before
		// its visibility is read.
		if (getUserVisibleHint()&&pullToRefreshListView.getVisibility()!=View.VISIBLE)
			loadEnvelopes();
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Recomputes today and sendtime, so a fragment resumed after midnight uses the new date. It
	 * then looks up the list view again, wraps the same list in a new adapter, reinstalls the
	 * refresh listener and reloads from page 1.
	 */
	@Override
	public void onResume() {
		super.onResume();
		pagenumber = 1;
		time = getArguments().getString("time");
		readToday();
		sendtime = today + " " + time;
		Log.e("sendtime", sendtime);
		long current = System.currentTimeMillis();
		Log.e("current==", current + "");
		parseSendTime(sendtime);
		if (sendTimeMillis > current) {
			loadEnvelopes();
		}
		pullToRefreshListView = (PullToRefreshListView) view
				.findViewById(R.id.pulllistview);
		listView = pullToRefreshListView.getRefreshableView();
		listView.setDivider(null);
		adapter = new CompanyAdapter(getActivity(), list, sendtime);
		listView.setAdapter(adapter);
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
							}
						} else {
							pullToRefreshListView.onRefreshComplete();
						}
					}

				});
	}
}
