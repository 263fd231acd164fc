/*
 * Shows one sent red envelope, identified by the "code" extra, with its sender details in a list
 * header and the paged list of grabs below. onCreate fires requestDetail and requestGrabList at
 * once, and their responses reach the handler as messages 1 and 2 in whichever order they arrive.
 * Message 1 fills the header, and when the sender's userProp is "1" and no ad image is given, it
 * calls getDefaultImg, whose response comes back as message 4 and sets a fallback image. Message 2
 * appends or replaces grab rows, and pulling the list reloads page 1 or loads the next page.
 */
package com.pellalix.news.senddetail;


import com.pellalix.news.utils.UrlUtils;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pellalix.news.CompanyActivity;
import com.pellalix.news.R;
import com.pellalix.news.adapter.SendItemDetailAdapter;
import com.pellalix.news.bean.SendList;
import com.pellalix.news.view.CircleImageView;
import com.pellalix.news.view.MyCookieStore;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SendItemDetailActivity extends Activity implements View.OnClickListener {
	/**
	 * close is found in the activity layout; all other widgets belong to the inflated header view.
	 */
	private ImageView close, bg;
	private TextView name, money, leaveMsg, left, total, look_more;
	private CircleImageView photo;
	private ListView listview;
	private PullToRefreshListView pullToRefreshListView;
	private SendItemDetailAdapter adapter;
	private int pagesize = 10;
	private int pagenumber = 1;
	/**
	 * code comes from the launching intent and goes into both request bodies; the other strings
	 * hold the last detail response.
	 */
	private String code, username, sendmoney, userphotoUrl, leave,
			totalNum, leftNum, more, AdBg;
	/**
	 * Backing rows the adapter shows; only message 2 changes it.
	 */
	private List<SendList> list = new ArrayList<SendList>();
	/**
	 * Raw body last written by a success callback or the handler; because both requests write it,
	 * its value depends on which arrived last.
	 */
	private String data;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				data = (String) msg.obj;
				try {
					JSONObject jsonObject = new JSONObject(data);
					String result = jsonObject.getString("result");
					// Every getString below throws JSONException if its key is missing, which
					// abandons the rest of this case, including the header texts.
					if (result.equals("success")) {
						JSONObject object = jsonObject.getJSONObject("data");
						username = object.getString("nickName");
						sendmoney = object.getString("redEnveMoney");
						userphotoUrl = object.getString("userPhoto");
						leave = object.getString("redEnveLeaveword");
						totalNum = object.getString("redEnveNum");
						more = object.getString("userWap");
						AdBg = object.getString("grabRedEnveAd");
						String type = object.getString("userProp");

						name.setText(username);
						money.setText(sendmoney);
						leaveMsg.setText(leave);
						total.setText(totalNum);
						// The photo is loaded only for a non-empty URL, and the placeholder
						// drawable also covers loading errors.
						if (!TextUtils.isEmpty(userphotoUrl)) {
							Log.e("userphoto", userphotoUrl);
							Picasso.with(SendItemDetailActivity.this)
									.load(userphotoUrl)
									.placeholder(R.drawable.head_pic1)
									.error(R.drawable.head_pic1).into(photo);
						}

						// A sender whose userProp is "1" with an empty ad string gets the default
						// ad through getDefaultImg and message 4; the block below is then skipped
						// because AdBg is empty.
						if (type.equals("1") && AdBg.equals("")) {
							getDefaultImg();
						}
						
						// The sender's own ad image goes into bg, and its web page, if any, is
						// reached through look_more, which opens CompanyActivity with "webUrl".
						if (AdBg.length() > 0 ) {
							Picasso.with(SendItemDetailActivity.this)
									.load(AdBg)
									.placeholder(R.drawable.share_ad)
									.error(R.drawable.share_ad).into(bg);
							if (more.length() > 0) {
								look_more.setVisibility(View.VISIBLE);
								look_more
										.setOnClickListener(new View.OnClickListener() {

											@Override
											public void onClick(View v) {
												Intent it = new Intent(
														SendItemDetailActivity.this,
														CompanyActivity.class);
												it.putExtra("webUrl", more);
												startActivity(it);
											}
										});
							} else {
								// When no ad is given, look_more keeps the visibility set in the
								// layout.
								look_more.setVisibility(View.GONE);
							}
						}
					} else {
						Toast.makeText(SendItemDetailActivity.this,
								"网络请求失败", Toast.LENGTH_SHORT).show();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 2:
				data = (String) msg.obj;
				try {
					Log.e("发放的红包详情 列表==", data);
					JSONObject jsonObject = new JSONObject(data);
					String result = jsonObject.getString("result");
					if (result.equals("success")) {
						JSONObject object = jsonObject.getJSONObject("data");
						List<SendList> model = new ArrayList<SendList>();
						JSONArray grabRedEnveList = object
								.getJSONArray("grabRedEnveList");
						// leftNum counts only the entries of this response, not the accumulated
						// list: after a page of 10, a second page of 7 shows "7".
						leftNum = grabRedEnveList.length() + "";
						for (int i = 0; i < grabRedEnveList.length(); i++) {
							JSONObject obj = grabRedEnveList.getJSONObject(i);
							SendList l = new SendList();
							// These locals shadow the name, money and photo widget fields and the
							// code field, only inside this loop.
							String name = obj.getString("nickName");
							String time = obj.getString("grabDate");
							String money = obj.getString("grabMoney");
							String photo = obj.getString("userPhoto");
							String code = obj.getString("redEnveCode");
							l.setMoney(money);
							l.setName(name);
							l.setTime(time);
							l.setPhoto(photo);
							l.setCode(code);
							model.add(l);
						}
						// As in the sender list, page 1 replaces the rows and later pages append.
						if (pagenumber == 1) {
							list.clear();
						}
						list.addAll(model);
						adapter.notifyDataSetChanged();
						// The failure branch below shows a toast but does not call
						// onRefreshComplete.
						pullToRefreshListView.onRefreshComplete();
						left.setText(leftNum);
					} else {
						Toast.makeText(SendItemDetailActivity.this,
								"网络请求失败", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 4:
				String defaultAd = (String) msg.obj;
				Log.e("data4 == ", defaultAd);
				try {
					JSONObject object = new JSONObject(defaultAd);
					// "data" is read before "result" is checked, so a response without "data"
					// throws and ends in the catch without a toast.
					JSONObject data = object.getJSONObject("data");
					String result = object.getString("result");
					if (result.equals("success")) {
						String defaultUrl = data.getString("defaultAdImgUri");
						final String wapurl = data.getString("hrefAddr");
						// The fallback image is loaded without placeholder, and bg becomes
						// clickable only when hrefAddr is non-empty.
						if (!TextUtils.isEmpty(defaultUrl)) {
							Picasso.with(SendItemDetailActivity.this)
									.load(defaultUrl).into(bg);

							if (!TextUtils.isEmpty(wapurl)) {
								bg.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										Intent it = new Intent(
												SendItemDetailActivity.this,
												CompanyActivity.class);
										it.putExtra("webUrl", wapurl);
										startActivity(it);
									}
								});
							}
						}
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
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
		// Must come before setContentView, or the window feature request throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.senditem_detail);
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pulllistview);
		listview = pullToRefreshListView.getRefreshableView();

		// The header is inflated with the list as parent but not attached, so it gets list layout
		// params and is then added as a ListView header, above all grab rows.
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT);
		View view = getLayoutInflater().inflate(R.layout.senditem_header,
				pullToRefreshListView, false);
		view.setLayoutParams(lp);
		listview.addHeaderView(view);

		close = (ImageView) findViewById(R.id.close);
		// Header widgets are looked up in the inflated view, since they are not yet part of the
		// activity's view tree.
		bg = (ImageView) view.findViewById(R.id.big);
		name = (TextView) view.findViewById(R.id.name);
		photo = (CircleImageView) view.findViewById(R.id.icon);
		money = (TextView) view.findViewById(R.id.money);
		leaveMsg = (TextView) view.findViewById(R.id.leaveword);
		left = (TextView) view.findViewById(R.id.left);
		total = (TextView) view.findViewById(R.id.total);
		look_more = (TextView) view.findViewById(R.id.look_more);
		close.setOnClickListener(this);
		// The red envelope code from SendDetailActivity; both requests send it as redEnveCode.
		code = getIntent().getStringExtra("code");
		Log.e("code", code);
		adapter = new SendItemDetailAdapter(this, list);
		listview.setAdapter(adapter);
		// Both requests run in parallel on independent HttpUtils instances, and no ordering
		// between messages 1 and 2 is assumed.
		requestDetail();
		requestGrabList();
		pullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						// Header shown means a pull-down, which reloads page 1; footer shown means
						// a pull-up, which requests pagenumber + 1; any other state just stops the
						// indicator.
						if (refreshView.isRefreshing()) {
							if (pullToRefreshListView.isHeaderShown()) {
								pagenumber = 1;
								adapter.notifyDataSetInvalidated();
								requestGrabList();
							} else if (pullToRefreshListView.isFooterShown()) {
								pagenumber++;
								requestGrabList();
							} else {
								pullToRefreshListView.onRefreshComplete();
							}
						}
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.close:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Posts {"redEnveCode": code} with the shared session cookies; on success the body goes to the
	 * handler as message 1.
	 */
	public void requestDetail() {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Content-Type", "application/json;charset=utf-8");
		httpUtils.configCookieStore(MyCookieStore.cookieStore);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("redEnveCode", code);
			StringEntity entity = new StringEntity(jsonObject.toString());
			params.setBodyEntity(entity);
		} catch (Exception e) {
			e.printStackTrace();
		}

		httpUtils.send(HttpRequest.HttpMethod.POST,
				UrlUtils.SENDDETAILURL,
				params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Toast.makeText(SendItemDetailActivity.this, "网络请求失败", Toast.LENGTH_SHORT)
								.show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						data = arg0.result;
						if (data != null) {
							Log.e("发放的红包详情页面  ==", data);
							Message msg = handler.obtainMessage();
							msg.what = 1;
							msg.obj = data;
							handler.sendMessage(msg);
						} else {
							Toast.makeText(SendItemDetailActivity.this,
									"网络请求失败", Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	/**
	 * Posts the code with the page size and page number, so after two pull-ups the body carries
	 * "pageNumber":"3"; on success the body goes to the handler as message 2.
	 */
	public void requestGrabList() {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Content-Type", "application/json;charset=utf-8");
		httpUtils.configCookieStore(MyCookieStore.cookieStore);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("redEnveCode", code);
			jsonObject.put("pageSize", pagesize + "");
			jsonObject.put("pageNumber", pagenumber + "");
			StringEntity entity = new StringEntity(jsonObject.toString());
			params.setBodyEntity(entity);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The refresh indicator is stopped on failure here, and on success in the handler.
		httpUtils.send(HttpRequest.HttpMethod.POST,
				UrlUtils.ROBDETURL2,
				params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						pullToRefreshListView.onRefreshComplete();
						Toast.makeText(SendItemDetailActivity.this, "网络请求失败", Toast.LENGTH_SHORT)
								.show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						data = arg0.result;
						if (data != null) {
							Log.e("发放的红包详情  列表   ==", data);
							Message msg = handler.obtainMessage();
							msg.what = 2;
							msg.obj = data;
							handler.sendMessage(msg);
						} else {
							Toast.makeText(SendItemDetailActivity.this,
									"网络请求失败", Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	/**
	 * Sent with no body, headers or shared cookie store; the response becomes message 4, which
	 * replaces the header background with the default image.
	 */
	public void getDefaultImg() {
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST,
				UrlUtils.PERSONDEFAULT,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Toast.makeText(SendItemDetailActivity.this, "网络请求失败", Toast.LENGTH_SHORT)
								.show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						// This local holds the default-ad body and does not write the shared data
						// field.
						String data = arg0.result;
						if (data != null) {
							Message msg = handler.obtainMessage();
							msg.obj = data;
							msg.what = 4;
							handler.sendMessage(msg);
						} else {
							Toast.makeText(SendItemDetailActivity.this,
									"网络请求失败", Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

}
