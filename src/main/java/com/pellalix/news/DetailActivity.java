/*
 * Shows the details of one red envelope identified by the Intent's "code". onCreate opens a
 * loading dialog, sizes the large image to the screen and POSTs the code to UrlUtils.PHOTODETURL.
 * The callback passes the reply text to the Handler as message 1, which fills in name, amount,
 * message and avatar and chooses the background. That background is the "grabRedEnveAd" image with
 * an optional link, or, for userProp "1" with no ad, the result of a second request to
 * UrlUtils.PERSONDEFAULT that returns as message 4. The dialog is dismissed on every message-1
 * outcome and on request failure.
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
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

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

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class DetailActivity extends Activity implements OnClickListener {
	private TextView name;
	private TextView money;
	private TextView instruction, look_more;
	private CircleImageView photo;
	private ImageView big, bg, close;
	private String Redmoney, wapUrl;
	private String username;
	private String userphotoUrl;
	/**
	 * more holds "userWap" and is the link the look-more text opens.
	 */
	private String Msg, more;
	private ProgressDialog progressDialog;

	private String code;
	/**
	 * Raw reply text, written both by the network callback and by the handler.
	 */
	private String data;
	private String AdBg;

	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_detail);
		// The dialog is shown with an empty title and message, and its body is then replaced by
		// the loading layout; it stays up until message 1 or a request failure dismisses it.
		progressDialog = ProgressDialog.show(this, "", "", true);
		progressDialog.setContentView(R.layout.loading);
		big = (ImageView) findViewById(R.id.bigo);
		close = (ImageView) findViewById(R.id.close);
		close.setOnClickListener(this);
		name = (TextView) findViewById(R.id.name);
		photo = (CircleImageView) findViewById(R.id.photo);
		money = (TextView) findViewById(R.id.money);
		instruction = (TextView) findViewById(R.id.instruction);
		bg = (ImageView) findViewById(R.id.big);
		look_more = (TextView) findViewById(R.id.look_more);
		// The drawable is decoded only to read its size, which fixes the aspect ratio of the large
		// image.
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.big);
		int bwidth = bitmap.getWidth();
		int bHeight = bitmap.getHeight();
		WindowManager wm = this.getWindowManager();
		int width = wm.getDefaultDisplay().getWidth();
		int setWidth = width - 40;
		// Multiplying before dividing keeps integer precision. For example, a 1080-pixel screen
		// gives setWidth 1040, and a 600x400 drawable gives 1040*400/600 = 693, truncated.
		int setHeight = setWidth * bHeight / bwidth;
		ViewGroup.LayoutParams para;
		para = big.getLayoutParams();
		para.width = setWidth;
		para.height = setHeight;
		big.setLayoutParams(para);
		code = getIntent().getStringExtra("code");
		Log.e("code==", code);
		System.gc();
		requestEnvelope();
	}

	/**
	 * Built during activity construction on the main thread, so handleMessage runs there and may
	 * touch views that the network callbacks hand it.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				data = (String) msg.obj;
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(data);
					// A missing field throws JSONException, which reaches the catch below, where
					// the dialog is dismissed and a failure toast shown.
					String result = jsonObject.getString("result");
					if (result.equals("success")) {
						progressDialog.dismiss();
						JSONObject jsonObject1 = jsonObject
								.getJSONObject("data");
						username = jsonObject1.getString("nickName");
						Redmoney = jsonObject1.getString("redEnveMoney");
						userphotoUrl = jsonObject1.getString("userPhoto");
						Msg = jsonObject1.getString("redEnveLeaveword");
						more = jsonObject1.getString("userWap");
						AdBg = jsonObject1.getString("grabRedEnveAd");
						wapUrl = jsonObject1.getString("userWap");
						String type = jsonObject1.getString("userProp");
						name.setText(username);
						money.setText(Redmoney);
						instruction.setText(Msg);
						String url = userphotoUrl;
						if (!TextUtils.isEmpty(url)) {
							Picasso.with(DetailActivity.this).load(url)
									.placeholder(R.drawable.head_pic1)
									.error(R.drawable.head_pic1).into(photo);
						}
						// The default image is fetched only for userProp "1" with an empty ad.
						// Other types with no ad keep the layout's background.
						if (type.equals("1") && AdBg.equals("")) {
							getDefaultImg();
						}
						// 有广告图时显示广告图，有主页地址时显示“查看更多”
						if (AdBg.length() > 0) {
							Picasso.with(DetailActivity.this).load(AdBg)
									.placeholder(R.drawable.share_ad)
									.error(R.drawable.share_ad).into(bg);
							// more and wapUrl both come from "userWap", so this link depends on
							// the same field.
							if (more.length() > 0) {
								look_more.setVisibility(View.VISIBLE);
								look_more
										.setOnClickListener(new View.OnClickListener() {

											@Override
											public void onClick(View v) {
												Intent intent = new Intent(
														DetailActivity.this,
														CompanyActivity.class);
												intent.putExtra("webUrl", more);
												startActivity(intent);
											}
										});
							} else {
								look_more.setVisibility(View.GONE);
							}
						}

					} else {
						progressDialog.dismiss();
						Toast.makeText(DetailActivity.this, "网络请求失败",
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					progressDialog.dismiss();
					Toast.makeText(DetailActivity.this, "网络请求失败",
							Toast.LENGTH_SHORT).show();
				}

				break;
			// Reply from getDefaultImg. The image and click listener are applied only on "success"
			// with a non-empty image URL. JSON errors here are only printed, because the dialog
			// was already dismissed by message 1.
			case 4:
				String defaultAdReply = (String) msg.obj;
				Log.e("data4 == ", defaultAdReply);
				try {
					JSONObject jsonObject4 = new JSONObject(defaultAdReply);
					// "data" is read before "result" is checked, so a reply without it goes to the
					// catch whatever its result.
					JSONObject json2 = jsonObject4.getJSONObject("data");
					String result4 = jsonObject4.getString("result");
					if (result4.equals("success")) {
						String defaultUrl = json2.getString("defaultAdImgUri");
						// Declared final so the anonymous listener below can capture it.
						final String wapurl = json2.getString("hrefAddr");
						if (!TextUtils.isEmpty(defaultUrl)) {
							Picasso.with(DetailActivity.this).load(defaultUrl)
									.into(bg);
							if (!TextUtils.isEmpty(wapurl)) {
								// Only in this default-image case does the whole background become
								// clickable.
								bg.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										Intent intent = new Intent(
												DetailActivity.this,
												CompanyActivity.class);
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
			}
		}
	};

	/**
	 * Sends {"redEnveCode": code} as JSON with the shared cookie store. The reply is not parsed
	 * here; it is forwarded to the handler as message 1, and a failure or null body dismisses the
	 * dialog with a toast.
	 */
	public void requestEnvelope() {
		HttpUtils httpUtils = new HttpUtils();

		RequestParams params = new RequestParams();
		params.addHeader("Content-Type", "application/json;charset=utf-8");
		httpUtils.configCookieStore(MyCookieStore.cookieStore);
		JSONObject json = new JSONObject();
		try {
			json.put("redEnveCode", code);
			StringEntity stringEntity = new StringEntity(json.toString());
			params.setBodyEntity(stringEntity);
		} catch (Exception e) {
			e.printStackTrace();
		}
		String url = UrlUtils.PHOTODETURL;
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						progressDialog.dismiss();
						Toast.makeText(DetailActivity.this, "网络请求失败",
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						data = responseInfo.result;
						if (data != null) {
							Log.e("抢红包头像详情页面 ==", data);
							Message message = handler.obtainMessage();
							message.what = 1;
							message.obj = data;
							handler.sendMessage(message);
						} else {
							progressDialog.dismiss();
							Toast.makeText(DetailActivity.this, "网络请求失败",
									Toast.LENGTH_SHORT).show();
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
		}
	}

	/**
	 * POSTs to UrlUtils.PERSONDEFAULT with no parameters and no cookie store. It runs only from
	 * the message-1 branch, after the dialog is gone, so a failure here only shows a toast.
	 */
	public void getDefaultImg() {
		HttpUtils httpUtils = new HttpUtils();
		String url = UrlUtils.PERSONDEFAULT;
		httpUtils.send(HttpRequest.HttpMethod.POST, url, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				Toast.makeText(DetailActivity.this, "网络请求失败",
						Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String data = responseInfo.result;
				if (data != null) {
					// obtainMessage takes a pooled Message already targeted at this handler; what
					// 4 routes it to the default-image branch.
					Message message = handler.obtainMessage();
					message.obj = data;
					message.what = 4;
					handler.sendMessage(message);
				} else {
					Toast.makeText(DetailActivity.this, "网络请求失败",
							Toast.LENGTH_SHORT).show();
				}
			}
		});

	}

}
