/*
 * Shows the details of one red envelope, identified by the "code" intent extra. A header carries
 * the total amount, sender, counts, elapsed time and an ad image, and below it is a paged
 * pull-to-refresh list of grab records. onCreate fires two POST requests, and their callbacks pass
 * the raw reply to the shared handler as what 1 (grab list) or what 2 (envelope details), where
 * the JSON is parsed and views are updated. When the details carry userProp "1" and no ad,
 * getDefaultImg fetches a fallback image that arrives as what 4. pagenumber is shared by the
 * refresh listener, the request and the handler, which rolls it back when a page fails.
 */
package com.pellalix.news;


import com.pellalix.news.utils.UrlUtils;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pellalix.news.adapter.RobItemAdapter;
import com.pellalix.news.bean.SendList;
import com.pellalix.news.view.MyCookieStore;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NonLeftDetailActivity extends Activity implements OnClickListener{
	private String sendname;
	private String totalmoney;
	private TextView price;
	private TextView name;
	private TextView totalNum;
	private TextView robIn;
	private TextView nontime;
	private ImageView bg;
	private ImageView close;
	private String data;
	private PullToRefreshListView pullToRefreshListView;
	private ListView listview;
	/**
	 * Backs the adapter by reference: the handler clears and appends to this same instance and
	 * then notifies, so replacing the object would leave the adapter showing the old list.
	 */
	private List<SendList> list = new ArrayList<SendList>();
	private RobItemAdapter adapter;
	private String totalNumber;
	private String noTime;
	private String envelopeReply;
	private ImageView big;
	private String code;
	private ImageView detail;
	private ProgressDialog progressDialog = null;
	private String code2;
	protected void onResume() {
		super.onResume();
		// Paired with the call in onPause so the analytics agent can time the visit; both are
		// needed for the session to close.
		MobclickAgent.onResume(this);
	}
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	};
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.nonleft_detail);
		// Shown once here and dismissed by whichever reply or failure arrives first; later dismiss
		// calls act on an already closed dialog.
		progressDialog = ProgressDialog.show(this,"","",true);
		progressDialog.setContentView(R.layout.loading);
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pulllistview);
		// BOTH enables pull-down, which reloads from page 1, and pull-up, which loads the next
		// page; the listener below tells them apart.
		pullToRefreshListView.setMode(Mode.BOTH);
		listview = pullToRefreshListView.getRefreshableView();
		AbsListView.LayoutParams p = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
		// Inflated against the list so its layout params resolve, but not attached, because
		// addHeaderView attaches it; that is why the header's views are looked up on header, while
		// close is looked up on the activity.
		View header = this.getLayoutInflater().inflate(R.layout.nonleftheader, pullToRefreshListView, false);
		header.setLayoutParams(p);
		listview.addHeaderView(header);
		price = (TextView) header.findViewById(R.id.price);
		totalmoney = getIntent().getStringExtra("totalMoney");
		price.setText(totalmoney);
		name = (TextView) header.findViewById(R.id.name);
		totalNum = (TextView) header.findViewById(R.id.total);
		robIn = (TextView) header.findViewById(R.id.robIn);
		nontime = (TextView) header.findViewById(R.id.nontime);
		bg = (ImageView) header.findViewById(R.id.big);
		close = (ImageView) findViewById(R.id.close);
		close.setOnClickListener(this);
		Bitmap bitamp = BitmapFactory.decodeResource(this.getResources(),R.drawable.big);
		int bwidth = bitamp.getWidth();
		int bHeight = bitamp.getHeight();
		WindowManager wm = this.getWindowManager();  
		int width = wm.getDefaultDisplay().getWidth();
		int setWidth = (width);
		int i = setWidth*bHeight/bwidth;
		code = getIntent().getStringExtra("code");
		Log.e("code ==== ", code);
		adapter = new RobItemAdapter(this, list);
		listview.setAdapter(adapter);
		// The two requests run at the same time and may answer in either order; each reply fills
		// only its own views, so neither depends on the other.
		requestEnvelope();
		requestGrabList();

		pullToRefreshListView.setOnRefreshListener(new OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// A pull-down resets to page 1 before requesting, and a pull-up advances the page
				// first so the request asks for the next one; any other state just ends the
				// refresh animation.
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
	/**
	 * Both values are sent as strings in the request body, for example pageSize "10" and
	 * pageNumber "2" on the first pull-up.
	 */
	private int pagesize = 10;
	private int pagenumber = 1;
	public void requestGrabList(){
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Content-Type", "application/json;charset=utf-8");
		// Cookies held in the shared MyCookieStore.cookieStore go out with this request, so the
		// call relies on whatever session they carry.
		httpUtils.configCookieStore(MyCookieStore.cookieStore); 
		JSONObject json = new JSONObject();
		// If building the body throws, the trace is printed and the request is still sent, without
		// a body.
		try{
			json.put("redEnveCode", code);
			json.put("pageSize", pagesize+"");
			json.put("pageNumber", pagenumber+"");
			StringEntity stringEntity = new StringEntity(json.toString());
			params.setBodyEntity(stringEntity);
		}catch(Exception e){
			e.printStackTrace();
		}
		httpUtils.send(HttpMethod.POST, UrlUtils.ROBDETURL2, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException exception, String msg) {
				progressDialog.dismiss();
				// Undoes the increment made by a pull-up so the next pull asks for the same page
				// again; the check keeps the page number at 1 or above.
				if (pagenumber > 1) pagenumber--;
				Toast.makeText(NonLeftDetailActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
				pullToRefreshListView.onRefreshComplete();
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				data = responseInfo.result;
				// The raw reply is forwarded to the handler instead of parsed here; a null result
				// ends the loading state with a toast.
				if (data!=null) {
					Message message = handler.obtainMessage();
					message.what = 1;
					message.obj = data;
					handler.sendMessage(message);
				}else{
					progressDialog.dismiss();
					Toast.makeText(NonLeftDetailActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
				}
			}
		});

	}

	public void requestEnvelope(){
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Content-Type", "application/json;charset=utf-8");
		httpUtils.configCookieStore(MyCookieStore.cookieStore); 
		JSONObject json = new JSONObject();
		try{
			Log.e("code", code);
			json.put("redEnveCode", code);
			StringEntity stringEntity = new StringEntity(json.toString());
			params.setBodyEntity(stringEntity);
		}catch(Exception e){
			e.printStackTrace();
		}
		httpUtils.send(HttpMethod.POST, UrlUtils.PHOTODETURL, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException exception, String msg) {
				progressDialog.dismiss();
				Toast.makeText(NonLeftDetailActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				envelopeReply = responseInfo.result;
				if (envelopeReply!=null) {
					Message message = handler.obtainMessage();
					message.what = 2;
					message.obj = envelopeReply;
					handler.sendMessage(message);
				}else{
					progressDialog.dismiss();
					Toast.makeText(NonLeftDetailActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
				}
			}
		});

	}
	// 1: 抢红包列表, 2: 红包发送详情, 4: 默认广告图
	private Handler handler = new Handler(){
		// The handler is created as a field of the activity, so these cases run on the thread that
		// built it, where touching views is allowed.
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				data = (String) msg.obj;
				try {
					Log.e("抢完红包详情 列表==", data);
					JSONObject jsonObject = new JSONObject(data);
					String str = jsonObject.getString("result");
					// Any reply other than "success", and any missing key (getString throws), ends
					// the refresh and rolls back the page, just like a failed request.
					if (str.equals("success")) {
						progressDialog.dismiss();
						JSONObject jsonObject2 = jsonObject.getJSONObject("data");
						JSONArray arrys = jsonObject2.getJSONArray("grabRedEnveList");
						List<SendList> model = new ArrayList<SendList>();
						for (int i = 0; i < arrys.length(); i++) {
							JSONObject object2 = arrys.getJSONObject(i);
							SendList send = new SendList();
							String name = object2.getString("nickName");
							String time = object2.getString("grabDate");
							String money = object2.getString("grabMoney");
							String userPhoto = object2.getString("userPhoto");
							// Overwritten on every row, so after the loop code2 holds the last
							// record's code, or its earlier value if the page is empty.
							code2 = object2.getString("redEnveCode");
							send.setMoney(money);
							send.setName(name);
							send.setTime(time);
							send.setPhoto(userPhoto);
							send.setCode(code2);
							model.add(send);
						}
						// Page 1 replaces the current rows and later pages append. For example, a
						// pull-down after two pull-ups clears 30 rows and shows the first 10
						// again.
						if (pagenumber == 1) {
							list.clear();
						}
						list.addAll(model);
						adapter.notifyDataSetChanged();
						pullToRefreshListView.onRefreshComplete();
					} else {
						progressDialog.dismiss();
						pullToRefreshListView.onRefreshComplete();
						if (pagenumber > 1) pagenumber--;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					progressDialog.dismiss();
					pullToRefreshListView.onRefreshComplete();
					if (pagenumber > 1) pagenumber--;
				}
				break;
			case 2:
				envelopeReply = (String) msg.obj;
				Log.e("抢完红包详情2==", envelopeReply);
				try {
					final JSONObject jsonObject = new JSONObject(envelopeReply);
					String result = jsonObject.getString("result");
					if (result.equals("success")) {
						progressDialog.dismiss();
						JSONObject jsonObject2 = jsonObject.getJSONObject("data");
						sendname = jsonObject2.getString("nickName");
						totalNumber = jsonObject2.getString("redEnveNum");
						totalNum.setText(totalNumber);
						final String busiAdPage = jsonObject2.getString("grabRedEnveAd");
						final String wap = jsonObject2.getString("userWap");
						String type = jsonObject2.getString("userProp");
						// An empty ad URL skips loading and click handling, leaving the image from
						// the layout in place.
						if (!busiAdPage.equals("")) {
							Picasso.with(NonLeftDetailActivity.this).load(busiAdPage).placeholder(R.drawable.share_ad_1)
							.error(R.drawable.share_ad_1).into(bg);
							bg.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									Intent intent = new Intent(NonLeftDetailActivity.this,
											CompanyActivity.class);
									intent.putExtra("webUrl", wap);
									startActivity(intent);
								}
							});
						}
						// The fallback request is made only for userProp "1" with no ad URL; other
						// users with no ad keep the layout image.
						if (type.equals("1") && busiAdPage.equals("")) {
							getDefaultImg();
						}
						name.setText(sendname);
						// robIn shows the same redEnveNum value as totalNum.
						robIn.setText(totalNumber);
						String beginTime = jsonObject2.getString("sendRedEnveDate");
						String endTime = jsonObject2.getString("modifyDate");
						// dateDiff returns nothing and writes its result into noTime, so it must
						// run before the next line reads that field.
						dateDiff(beginTime, endTime);
						nontime.setText(noTime);
					} else {
						progressDialog.dismiss();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					progressDialog.dismiss();
				}
				break;
			case 4:
				String defaultAdReply = (String) msg.obj;
				Log.e("data4 == ", defaultAdReply);
				try {
					// "data" is read before "result" is checked, so a reply without it throws and
					// is caught below, leaving the image unchanged.
					JSONObject jsonObject4 = new JSONObject(defaultAdReply);
					JSONObject json2 = jsonObject4.getJSONObject("data");
					String str = jsonObject4.getString("result");
					if (str.equals("success")) {
						final String defaultUrl = json2.getString("defaultAdImgUri");
						final String wapurl = json2.getString("hrefAddr");
						// The click handler is set only when both the image URL and the link are
						// non-empty; an image with no link is shown but does nothing when tapped.
						if (!TextUtils.isEmpty(defaultUrl)) {
							Picasso.with(NonLeftDetailActivity.this).load(defaultUrl).into(bg);
							if (!TextUtils.isEmpty(wapurl)) {
								bg.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										Intent intent = new Intent(NonLeftDetailActivity.this,CompanyActivity.class);
										intent.putExtra("webUrl", wapurl);
										startActivity(intent);
									}
								});
							}

						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}

		};
	};
	@Override
	public void onClick(
			View v) {
		// Only the close button is registered with this listener, and it just ends the activity.
		switch (v.getId()) {
		case R.id.close:
			this.finish();
			break;
		default:
			break;
		}
	}
	/**
	 * Builds noTime from the gap between two timestamps in "yyyy-MM-dd HH:mm:ss", appending only
	 * the non-zero units. For example, a gap of 90061000 ms gives 1 day, 1 hour, 1 minute and 1
	 * second, and a gap of exactly 7200000 ms gives the hour part alone.
	 */
	public void dateDiff(String startTime, String endTime) {
		// 生成一个SimpleDateFormat对象
		SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		long nd = 1000 * 24 * 60 * 60;// 一天的毫秒数
		long nh = 1000 * 60 * 60;// 一小时的毫秒数
		long nm = 1000 * 60;// 一分钟的毫秒数
		long ns = 1000;// 一秒钟的毫秒数
		// Reset first so an unparsable timestamp leaves noTime empty rather than holding a
		// previous result.
		noTime = "";
		// 获得两个时间的毫秒时间差异
		try {
			// If end is not after start, the difference is zero or negative, every unit below is
			// zero or negative, and none passes its check, so noTime stays empty.
			long diff = sd.parse(endTime).getTime() - sd.parse(startTime).getTime();
			long day = diff / nd;// 计算差多少天
			// Each unit takes the remainder left by the larger ones. With 90061000 ms: 90061000 /
			// 86400000 = 1 day, the remainder 3661000 / 3600000 = 1 hour, then 61000 / 60000 = 1
			// minute and 1000 / 1000 = 1 second.
			long hour = diff % nd / nh;// 计算差多少小时
			long min = diff % nd % nh / nm;// 计算差多少分钟
			long sec = diff % nd % nh % nm / ns;// 计算差多少秒
			System.out.println(day + "天" + hour + "小时" + min + "分" + sec + "秒");
			if (day > 0) {
				noTime += day + "天";
			}
			if (hour > 0) {
				noTime += hour + "小时";
			}
			if (min > 0) {
				noTime += min + "分";
			}
			if (sec > 0) {
				noTime += sec + "秒";
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Unlike the other two requests, this one sends no body or cookie store and leaves the
	 * progress dialog alone; its reply reaches the handler as what 4.
	 */
	public void getDefaultImg() {
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpMethod.POST, UrlUtils.PERSONDEFAULT, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				Toast.makeText(NonLeftDetailActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String data = responseInfo.result;
				// A null reply shows the failure toast and the layout image stays in place.
				if (data != null) {
					Message message = handler.obtainMessage();
					message.obj = data;
					message.what = 4;
					handler.sendMessage(message);
				} else {
					Toast.makeText(NonLeftDetailActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

}
