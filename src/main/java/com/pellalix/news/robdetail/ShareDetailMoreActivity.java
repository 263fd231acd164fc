/*
 * Shows one share record in detail: a header with three share totals above a paged list of
 * second-level rows. The envelope code and user id arrive as the intent extras "code" and
 * "shareMid" and are sent in both requests. loadShareMoney and loadShareList run independently at
 * creation, and each callback posts its response string to the handler: what 2 for totals and what
 * 1 for the list. Paging runs through pagenumber: a pull-down resets it to 1, a pull-up advances
 * it and a failure steps it back. Pulling only reloads the list, while the totals are fetched
 * once.
 */
package com.pellalix.news.robdetail;


import com.pellalix.news.utils.UrlUtils;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pellalix.news.R;
import com.pellalix.news.adapter.ShareDetailMoreAdapter;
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

public class ShareDetailMoreActivity extends BaseActivity {
	private ListView listView;
	/**
	 * total, one and two live inside the list header and receive the three amounts from the totals
	 * response.
	 */
	private TextView title,total, one, two;
	private PullToRefreshListView pulllistView;
	/**
	 * data holds the latest list response and countData the latest totals response; the three
	 * money strings are the parsed totals.
	 */
	private String data, countData, totalMoney, oneMoney, twoMoney;
	private ShareDetailMoreAdapter adapter;
	private List<SendList> list = new ArrayList<SendList>();
	private int pagesize = 10;
	private String redCode, id;
	/**
	 * The 1-based page of the latest list request; page 1 rebuilds the list and higher pages
	 * append.
	 */
	private int pagenumber = 1;
	private ProgressDialog progressDialog;
	/**
	 * Runs on the UI thread, where it was created, and dispatches on what: 1 for the list and 2
	 * for the totals.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);
			switch (msg.what) {
			case 1:  //二级 好友分享明细
				data = (String) msg.obj;
				Log.e("二级分享明细列表==", data);
				try {
					JSONObject jsonObject = new JSONObject(data);
					String resultCode = jsonObject.getString("result");
					if (resultCode.equals("success")) {
						progressDialog.dismiss();
						JSONArray arrys = jsonObject.getJSONArray("data");
						List<SendList> model = new ArrayList<SendList>();
						for (int i = 0; i < arrys.length(); i++) {
							JSONObject object2 = arrys.getJSONObject(i);
							SendList nm = new SendList();
							String name = object2.getString("nickName");
							String time = object2.getString("grabDate");
							String money = object2.getString("grabMoney");
							String photo = object2.getString("userPhoto");
							String code = object2.getString("redEnveCode");
							String id = object2.getString("grabUser");
							// Rows take divideMoney2 as their share amount; all seven keys are
							// required, and one missing key discards the whole page through the
							// catch block.
							String share = object2.getString("divideMoney2");

							nm.setMoney(money);
							nm.setName(name);
							nm.setTime(time);
							nm.setPhoto(photo);
							nm.setCode(code);
							nm.setGrabid(id);
							nm.setSharemoney(share);
							model.add(nm);

						}
						// For example, after pages 1 and 2 of ten rows each the list holds twenty,
						// and a pull-down brings it back to ten.
						if (pagenumber == 1) {
							list.clear();
						}
						list.addAll(model);
						adapter.notifyDataSetChanged();
						pulllistView.onRefreshComplete();
					} else {
						progressDialog.dismiss();
						pulllistView.onRefreshComplete();
						// Undoes the pull-up increment, e.g. a failed page 3 leaves pagenumber at
						// 2, so the next pull-up asks for 3 again.
						if (pagenumber > 1) pagenumber--;
						Toast.makeText(ShareDetailMoreActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					progressDialog.dismiss();
					pulllistView.onRefreshComplete();
					if (pagenumber > 1) pagenumber--;
					Toast.makeText(ShareDetailMoreActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
				}

				break;
			case 2: // 分享金额
				countData = (String) msg.obj;
				Log.e("countData = ", countData);
				try {
					JSONObject object = new JSONObject(countData);
					// The totals sit in the nested data object, and the three keys must match
					// exactly, including totalShareAmout and secondLevelShareAmout.
					JSONObject object2 = object.getJSONObject("data");
					totalMoney = object2.getString("totalShareAmout");
					oneMoney = object2.getString("firstLevelShareAmount");
					twoMoney = object2.getString("secondLevelShareAmout");
					total.setText(totalMoney);
					one.setText(oneMoney);
					two.setText(twoMoney);

				} catch (JSONException e) {
					// A parse failure only prints the stack trace: no toast is shown and the
					// header keeps its previous text.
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
		setContentView(R.layout.share_moredetail);
		title = (TextView) findViewById(R.id.base_title);
		title.setText("分享详情");
		// Dismissed only by the list request's outcome; the totals request never touches it.
		progressDialog = ProgressDialog.show(ShareDetailMoreActivity.this, "", "", true);
		progressDialog.setContentView(R.layout.loading);
		pulllistView = (PullToRefreshListView) findViewById(R.id.pullrefreshlistView);
		pulllistView.setMode(PullToRefreshBase.Mode.BOTH);
		listView = pulllistView.getRefreshableView();
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
		View header = getLayoutInflater().inflate(R.layout.share2_footer, pulllistView, false);
		header.setLayoutParams(lp);
		// Added as a list header so it scrolls with the rows; its text views must be looked up
		// before loadShareMoney, whose handler writes to them.
		listView.addHeaderView(header);
		total = (TextView) header.findViewById(R.id.totalmoney);
		one = (TextView) header.findViewById(R.id.first);
		two = (TextView) header.findViewById(R.id.second);
		redCode = getIntent().getStringExtra("code");
		// A missing extra leaves the field null, and JSONObject.put with null drops that key from
		// the request body.
		id = getIntent().getStringExtra("shareMid");
		adapter = new ShareDetailMoreAdapter(ShareDetailMoreActivity.this, list);
		listView.setAdapter(adapter);
		// Totals and the first page are requested back to back; their responses may arrive in
		// either order because each one updates separate views.
		loadShareMoney();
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
	}

	/**
	 * Requests the three totals for this code and user; unlike the list request, it sends no
	 * paging fields.
	 */
	public void loadShareMoney() {
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Content-Type", "application/json;charset=utf-8");
		http.configCookieStore(MyCookieStore.cookieStore);
		JSONObject json = new JSONObject();
		try {
			json.put("redEnveCode", redCode);
			json.put("shareMid", id);
			StringEntity entity = new StringEntity(json.toString());
			params.setBodyEntity(entity);
		} catch (Exception e) {
			e.printStackTrace();
		}
		http.send(HttpRequest.HttpMethod.POST, UrlUtils.SHAREMONEY, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// Failure only shows a toast; the progress dialog and pagenumber are left to the
				// list request.
				Toast.makeText(ShareDetailMoreActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();

			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				countData = arg0.result;
				// A non-null body goes to the handler as what 2; otherwise only a toast is shown.
				if (countData != null) {
					Message message = handler.obtainMessage();
					message.what = 2;
					message.obj = countData;
					handler.sendMessage(message);
				} else
					Toast.makeText(ShareDetailMoreActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();

			}
		});
	}

	/**
	 * Sends the same code and user as the totals request plus pageSize and pageNumber, posted to
	 * UrlUtils.SHAREDETAILMORE.
	 */
	public void loadShareList() {
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Content-Type", "application/json;charset=utf-8");
		http.configCookieStore(MyCookieStore.cookieStore);
		JSONObject json = new JSONObject();
		try {
			json.put("redEnveCode", redCode);
			json.put("shareMid", id);
			json.put("pageSize", pagesize + "");
			json.put("pageNumber", pagenumber + "");
			StringEntity entity = new StringEntity(json.toString());
			params.setBodyEntity(entity);
		} catch (Exception e) {
			e.printStackTrace();
		}
		http.send(HttpRequest.HttpMethod.POST, UrlUtils.SHAREDETAILMORE, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				progressDialog.dismiss();
				pulllistView.onRefreshComplete();
				// Same rollback as a server error, so the failed page is requested again on the
				// next pull-up.
				if (pagenumber > 1) pagenumber--;
				Toast.makeText(ShareDetailMoreActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				data = arg0.result;
				// A non-null body is parsed through the handler as what 1; a null body only
				// dismisses the dialog and shows the toast.
				if (data != null) {
					Message message = handler.obtainMessage();
					message.what = 1;
					message.obj = data;
					handler.sendMessage(message);
				} else {
					progressDialog.dismiss();
					Toast.makeText(ShareDetailMoreActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
				}

			}
		});
	}
	
}
