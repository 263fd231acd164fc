/*
 * Shows a paged list of messages in a pull-to-refresh list that can be pulled down to reload or
 * pulled up to load more. Each load sends pageSize and pageNumber as JSON to the message list
 * endpoint, and the response string goes through a Handler that parses it with Gson. Page 1
 * replaces the contents of messageList and later pages append to it; the adapter holds the same
 * list. A failed load steps pageNumber back so the next pull asks for the same page again. Tapping
 * a row toggles its entry in the adapter's expanded set and switches its text between one line and
 * full length.
 */
package com.pellalix.news.aview;


import com.pellalix.news.utils.UrlUtils;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pellalix.news.MainActivity;
import com.pellalix.news.R;
import com.pellalix.news.adapter.MsgCenterAdapter;
import com.pellalix.news.base.BaseActivity;
import com.pellalix.news.bean.MsgBean;
import com.pellalix.news.utils.SharedPreferencesUtils;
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

public class MsgCenter extends BaseActivity {

	private ListView listView;
	private MsgCenterAdapter adapter; // 适配器
	// 加载下拉刷新的 listView
	private PullToRefreshListView msg_item;
	/**
	 * Recomputed on every tap from the adapter's expanded set, so it carries nothing from one tap
	 * to the next.
	 */
	private boolean wasExpanded; // 判断展开与不展开
	/**
	 * pageNumber is 1-based: page 1 replaces the list, higher pages append, and 10 rows are asked
	 * for per page.
	 */
	private int pageSize = 10, pageNumber = 1; // 设置当前页数和一页的行数
	/**
	 * The adapter is given this same instance, so the list is changed only in place with clear and
	 * addAll and is never reassigned.
	 */
	private List<MsgBean.MessageList> messageList = new ArrayList<MsgBean.MessageList>(); // 链表返回结果

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.found_msg_center);
		msg_item = (PullToRefreshListView) findViewById(R.id.msg_item);
		msg_item.setMode(PullToRefreshBase.Mode.BOTH); // 设置刷新模式为上拉加载更多和下拉刷新模式
		listView = msg_item.getRefreshableView();
		listView.setDivider(null);
		
		adapter = new MsgCenterAdapter(MsgCenter.this, messageList);
		listView.setAdapter(adapter);
		base_title.setText("消息中心");
		
		initData();

		// 设置刷新监听
		msg_item.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {

				// 下拉刷新或者上拉加载
				if (refreshView.isRefreshing()) {
					// Pull-down resets to page 1 so the result replaces the list: after pages 1 to
					// 3 (30 rows), the handler clears all 30 rows before it adds the new 10.
					if (msg_item.isHeaderShown()) {
						pageNumber = 1;
						adapter.notifyDataSetInvalidated();
						initData();
					} else if (msg_item.isFooterShown()) {
						// The page is raised before the request; onFailure lowers it again if the
						// load fails.
						pageNumber++;
						initData();
					} else {
						// With neither header nor footer showing, no load starts and only the
						// refresh indicator is closed.
						msg_item.onRefreshComplete();
					}
				}
			}
		});

		msg_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				final TextView msg_content = (TextView) view
						.findViewById(R.id.msg_content);
				// The list's positions count its header row, so the adapter item sits at position
				// - 1.
				MsgBean.MessageList item = messageList.get(position - 1);
				// Items are matched by object in expanded, and that membership decides which way
				// the toggle goes.
				wasExpanded = adapter.expanded.contains(item);
				System.out.println("istrue"+wasExpanded);
				if(wasExpanded){
					adapter.expanded.remove(item);
					msg_content.setSingleLine(true);
					msg_content.setText(item.getMessCont());
					// Shared preferences hold only the state of the last tapped row, under
					// "istrue".
					SharedPreferencesUtils.putBoolean(MainActivity.getContext(), "istrue", false);
					adapter.notifyDataSetChanged();
				} else
					{
					adapter.expanded.add(item);
					msg_content.setSingleLine(false);
						msg_content.setText(item.getMessCont());
						SharedPreferencesUtils.putBoolean(MainActivity.getContext(), "istrue", true);
						adapter.notifyDataSetChanged();
					}
			}
		});
	}

	/**
	 * Created as a field of the activity, so it handles messages on the looper of the thread that
	 * builds the activity.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				String str = (String) msg.obj;
				List<MsgBean.MessageList> list = new ArrayList<MsgBean.MessageList>();
				// A null body or a parse failure leaves list empty; page 1 still clears the old
				// rows, a later page adds nothing, and the refresh indicator is closed either way.
				if (str != null) {
					Gson gson = new Gson();
					try {
						MsgBean msgBean = gson.fromJson(str, MsgBean.class);
						// A missing data object throws inside the try and is caught, which gives
						// the same empty result.
						if (msgBean.getData().getMessageList() != null) {
							list = msgBean.getData().getMessageList();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if (pageNumber == 1) {
					messageList.clear();
				}
				messageList.addAll(list);
				adapter.notifyDataSetChanged();
				msg_item.onRefreshComplete();
				break;
			}
		}
	};

	private void initData() {
		HttpUtils httputils = new HttpUtils();
		// Sets a 50 ms cache lifetime for this request, so a repeated pull soon after still goes
		// to the server rather than using a cached answer.
		httputils.configCurrentHttpCacheExpiry(50);
		httputils.configCookieStore(MyCookieStore.cookieStore);

		RequestParams params = new RequestParams();
		params.addHeader("Content-Type", "application/json;charset=utf-8");
		JSONObject json = new JSONObject();
		try {
			// Both numbers are sent as strings, for example {"pageSize":"10","pageNumber":"2"} for
			// the second page.
			json.put("pageSize", pageSize + "");
			json.put("pageNumber", pageNumber + "");
			StringEntity stringEntity = new StringEntity(json.toString());
			params.setBodyEntity(stringEntity);
		} catch (Exception e) {
			e.printStackTrace();
		}
		httputils.send(HttpRequest.HttpMethod.GET,
				UrlUtils.GETMESSAGELIST,
				params, new RequestCallBack<String>() {

					private String result;

					@Override
					public void onFailure(HttpException error, String msg) {
						// Undoes the increment from a failed pull-up so the next pull asks for the
						// same page again; page 1 is never lowered.
						if (pageNumber > 1) {
							pageNumber--;
						}
						msg_item.onRefreshComplete();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						result = responseInfo.result;
						System.out.println("这是消息中心数据：" + responseInfo.result);
						// The raw string goes to the handler as what 1, so the parsing and the
						// list update happen in handleMessage.
						Message message = Message.obtain();
						message.obj = result;
						message.what = 1;
						handler.sendMessage(message);
					}
				});
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Pairs with MobclickAgent.onPause below, so Umeng records how long this screen is shown.
		MobclickAgent.onResume(this);
}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	
}

}
