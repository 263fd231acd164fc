/*
 * Shows the details of one grabbed red envelope, named by the "code" Intent extra: sender name and
 * photo, grabbed amount, shared income, message and a background ad image. onCreate binds the
 * views and calls requestGrabDetail, which posts the code to UrlUtils.RDELURL and hands a non-null
 * reply to the handler as what=1. That branch fills the views and may launch AdActivity. When
 * userProp is "1" and there is no grab image, it calls getDefaultImg, whose reply returns as
 * what=4 to fill the background. Tapping the background opens CompanyActivity with a link, and the
 * share button opens ShareDetailActivity with the same code.
 */
package com.pellalix.news.robdetail;


import com.pellalix.news.utils.UrlUtils;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pellalix.news.AdActivity;
import com.pellalix.news.CompanyActivity;
import com.pellalix.news.R;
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

/**
 * [抢到红包分享金额明细页面]
 */
public class RobDetailActivity extends Activity implements View.OnClickListener {

	private ImageView close;
	private Button sharedetail;
	private TextView name, robmoney, share_money, instruction;// 红包发送者的用户名、抢到的红包金额、分享红包至今获得的收入金额
	private CircleImageView photo;// 红包发送者的头像
	private ImageView bg;// 红包背景图片
	private String code;// 红包的唯一码
	private ProgressDialog progressDialog;
	/**
	 * Filled by the what=1 branch of the handler; wapUrl is also read later by the background
	 * click listener.
	 */
	private String data, username, grabmoney, sharemoney, Msg, userphotoUrl,
			grabImg, wapUrl;

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// what=1 carries the reply from requestGrabDetail.
			case 1:
				data = (String) msg.obj;
				try {
					JSONObject jsonObject = new JSONObject(data);
					String result = jsonObject.getString("result");
					if (result.equals("success")) {
						progressDialog.dismiss();
						JSONObject pData = jsonObject.getJSONObject("data");
						// Each getString throws JSONException when its key is absent, so one
						// missing field skips every view update below and lands in the catch,
						// which only dismisses the dialog.
						username = pData.getString("nickName");
						grabmoney = pData.getString("grabMoney");
						sharemoney = pData.getString("sharedIncomeMoney");
						userphotoUrl = pData.getString("userPhoto");
						Msg = pData.getString("redEnveLeaveword");
						// 返回图片链接，需要判断，如果没有图片就显示初始图片
						grabImg = pData.getString("grabRedEnveAd");
						wapUrl = pData.getString("userWap");
						String userProp = pData.getString("userProp");
						name.setText(username);
						robmoney.setText(grabmoney);
						share_money.setText(sharemoney);
						instruction.setText(Msg);
						// 刚抢到（PopActivity 带来 robmoney）有全屏广告的商家红包：先看它的全屏广告
						String adUrl = pData.getString("busiAdPage");
						if (getIntent().hasExtra("robmoney") && !TextUtils.isEmpty(adUrl)) {
							// This activity is not finished here, so the rest of the branch still
							// fills its views beneath the ad.
							Intent ad = new Intent(RobDetailActivity.this, AdActivity.class);
							ad.putExtra("adUrl", adUrl);
							ad.putExtra("redEnveLeaveword", Msg);
							ad.putExtra("wapUrl", wapUrl);
							startActivity(ad);
						}
						String photoUrl = userphotoUrl;
						// An empty URL leaves the layout's default image; otherwise head_pic1
						// shows while loading and if loading fails.
						if (!TextUtils.isEmpty(photoUrl)) {
							Picasso.with(RobDetailActivity.this)
									.load(photoUrl)
									.placeholder(R.drawable.head_pic1)
									.error(R.drawable.head_pic1).into(photo);
						}
						// Only userProp "1" fetches a fallback image; for other values an empty
						// grabImg leaves bg as the layout set it.
						if (userProp.equals("1")) {
							if (grabImg.equals("")) {
								// 没有图片则需要调用另一个接口去获取默认的图片
								getDefaultImg();
							}
						}
						// With an empty grabImg this block is skipped, so bg is set either here or
						// by the what=4 branch, never both from one reply.
						if (!TextUtils.isEmpty(grabImg)) {
							Picasso.with(RobDetailActivity.this).load(grabImg)
									.into(bg);
							// Without a link the image is shown but tapping it does nothing.
							if (!TextUtils.isEmpty(wapUrl)) {
								bg.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										Intent intent = new Intent(
												RobDetailActivity.this,
												CompanyActivity.class);
										intent.putExtra("webUrl", wapUrl);
										startActivity(intent);
									}
								});
							}
						}
					} else {
						progressDialog.dismiss();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					progressDialog.dismiss();
				}
				break;
			// what=4 carries the reply from getDefaultImg.
			case 4:
				String defaultAdReply = (String) msg.obj;
				Log.e("data4 == ", defaultAdReply);
				try {
					JSONObject jsonObject = new JSONObject(defaultAdReply);
					// The data object is read before result is checked, so a reply without "data"
					// goes to the catch whatever its result.
					JSONObject mData = jsonObject.getJSONObject("data");
					String result = jsonObject.getString("result");
					if (result.equals("success")) {
						String bUrl = mData.getString("defaultAdImgUri");
						// Final so the click listener below can capture it.
						final String hrefAddr = mData.getString("hrefAddr");
						if (!TextUtils.isEmpty(bUrl)) {
							Picasso.with(RobDetailActivity.this).load(bUrl)
									.into(bg);
							if (!TextUtils.isEmpty(hrefAddr)) {
								bg.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										Intent intent = new Intent(
												RobDetailActivity.this,
												CompanyActivity.class);
										intent.putExtra("webUrl", hrefAddr);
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
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Reports this screen's resume and pause to Umeng analytics.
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
		// Must come before setContentView, which Android requires for window features.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_robdetail);
		close = (ImageView) findViewById(R.id.close);
		sharedetail = (Button) findViewById(R.id.sharedetail);
		name = (TextView) findViewById(R.id.name);
		photo = (CircleImageView) findViewById(R.id.icon);
		robmoney = (TextView) findViewById(R.id.robmoney);
		share_money = (TextView) findViewById(R.id.share_money);
		instruction = (TextView) findViewById(R.id.instruction);
		bg = (ImageView) findViewById(R.id.big);

		close.setOnClickListener(this);
		sharedetail.setOnClickListener(this);

		// requestGrabDetail and the share button both read this field, so it must be set before
		// the request starts.
		code = getIntent().getStringExtra("code");
		Log.e("code == ", code);
		requestGrabDetail();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.close:
			finish();
			break;
		case R.id.sharedetail:
			Intent intent = new Intent(this, ShareDetailActivity.class);
			intent.putExtra("code", code);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * 抢到红包分享金额明细
	 */
	public void requestGrabDetail() {
		// A new dialog is shown per request; every callback path, or the handler after parsing,
		// dismisses it.
		progressDialog = ProgressDialog.show(RobDetailActivity.this, "", "",
				true);
		progressDialog.setContentView(R.layout.loading);
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Content-Type", "application/json;charset=utf-8");
		httpUtils.configCookieStore(MyCookieStore.cookieStore);
		JSONObject jsonObject = new JSONObject();
		try {
			// The code is the only field in the request body.
			jsonObject.put("redEnveCode", code);
			StringEntity entity = new StringEntity(jsonObject.toString());
			params.setBodyEntity(entity);

		} catch (Exception e) {
			e.printStackTrace();
		}
		httpUtils.send(HttpRequest.HttpMethod.POST,
				UrlUtils.RDELURL,
				params, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						progressDialog.dismiss();
						Toast.makeText(RobDetailActivity.this, "网络请求失败", Toast.LENGTH_SHORT)
								.show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// The dialog stays up here; the handler dismisses it once parsing is done.
						data = responseInfo.result;
						if (data != null) {
							Message message = handler.obtainMessage();
							message.what = 1;
							message.obj = data;
							handler.sendMessage(message);
						} else {
							progressDialog.dismiss();
							Toast.makeText(RobDetailActivity.this, "网络请求失败",
									Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	public void getDefaultImg() {
		HttpUtils httpUtils = new HttpUtils();
		// Sent with no parameters; a non-null reply is handed to the handler as what=4.
		httpUtils.send(HttpRequest.HttpMethod.POST,
				UrlUtils.PERSONDEFAULT,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						// On failure only a toast appears and bg keeps its current image.
						Toast.makeText(RobDetailActivity.this, "网络请求失败", Toast.LENGTH_SHORT)
								.show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String data = responseInfo.result;
						if (data != null) {
							Message message = handler.obtainMessage();
							message.obj = data;
							message.what = 4;
							handler.sendMessage(message);

						} else {
							Toast.makeText(RobDetailActivity.this, "网络请求失败",
									Toast.LENGTH_SHORT).show();
						}
					}
				});
	}
}
