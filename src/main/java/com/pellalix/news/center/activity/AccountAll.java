/*
 * Screen showing the account total, the recharge balance and the red-envelope balance, all fetched
 * from the server. onCreate shows a modal loading dialog, wires four tappable views to their
 * target screens and calls initData. onResume calls initData again, so the figures refresh each
 * time the screen returns, and on first start two requests go out. Each request's callback
 * dismisses the dialog, whether it succeeds or fails.
 */
package com.pellalix.news.center.activity;


import com.pellalix.news.utils.UrlUtils;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pellalix.news.R;
import com.pellalix.news.base.BaseActivity;
import com.pellalix.news.bean.AllAmountBean;
import com.pellalix.news.utils.TextUtil;
import com.pellalix.news.view.MyCookieStore;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public class AccountAll extends BaseActivity implements View.OnClickListener{
	private RelativeLayout accountall_pay;
	private RelativeLayout accountall_red;
	private Context context;
	private TextView account_all;
	private TextView accountBala;
	private TextView accoredenve;
	private AllAmountBean.Data data;
	private Button center_count;
	private ProgressDialog progressDialog = null;

	/**
	 * The system creates activities through this no-argument constructor.
	 */
	public AccountAll()
	{

	}
	public AccountAll(Context context,AllAmountBean.Data data)
	{
		this.context = context;
		this.data = data;
	}
	@Override
	protected void onResume() {
		super.onResume();
		initData();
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
		setContentView(R.layout.center_accountall);
		base_title.setText("账户总额");
		// The dialog is shown only here, so later refreshes from onResume run without a visible
		// loading indicator.
		progressDialog = ProgressDialog.show(this, "", "", true);
		progressDialog.setContentView(R.layout.loading);
		progressDialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
			}
		});
		center_count = (Button) findViewById(R.id.center_count);
		account_all = (TextView) findViewById(R.id.account_all);
		accountBala = (TextView) findViewById(R.id.accountBala);
		accoredenve = (TextView) findViewById(R.id.accoredenve);
		accountall_pay = (RelativeLayout) findViewById(R.id.accountall_pay);
		accountall_red = (RelativeLayout) findViewById(R.id.accountall_red);
		accountall_pay.setOnClickListener(this);
		accountall_red.setOnClickListener(this);
		center_count.setOnClickListener(this);
		account_all.setOnClickListener(this);
		initData();

	}
	private void initData()
	{
		HttpUtils httputils = new HttpUtils();
		//临时缓存过期时间
		httputils.configCurrentHttpCacheExpiry(50L);
		// Uses the shared static cookie store, so the request carries cookies stored there by
		// earlier requests.
		httputils.configCookieStore(MyCookieStore.cookieStore);
		RequestParams params = new RequestParams();
		params.addHeader("Content-Type", "application/json;charset=utf-8");
		// An empty JSON object is serialized to text and attached as the body, although the
		// request itself is a GET.
		JSONObject json = new JSONObject();
		try{
			StringEntity stringEntity = new StringEntity(json.toString());
			params.setBodyEntity(stringEntity);
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		// The views are updated only from onSuccess, once the response arrives.
		httputils.send(HttpRequest.HttpMethod.GET,UrlUtils.ALLAMOUNTINFO,params, new RequestCallBack<String>() {
			private String result;
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// On failure the dialog closes and the figures keep their previous text; no
				// message is shown.
				progressDialog.dismiss();
			}
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				progressDialog.dismiss();
				result = arg0.result;
				System.out.println("这是账户总额数据："+arg0.result);
				Gson gson = new Gson();
				try{
					AllAmountBean allAmountBean = gson.fromJson(result, AllAmountBean.class);
					// Gson yields null for a null string, so result is checked first; a missing
					// data object throws and lands in the catch below. If accountAmount is null,
					// none of the three views change, even when the other two amounts are present.
					if(result != null && allAmountBean.getData().getAccountAmount() != null)
					{
						account_all.setText(TextUtil.amountOrZero(allAmountBean.getData().getAccountAmount()));
						accountBala.setText(TextUtil.amountOrZero(allAmountBean.getData().getRechargeRemainAmount()));
						accoredenve.setText(TextUtil.amountOrZero(allAmountBean.getData().getRedEnveRemainAmount()));
					}
				}catch(Exception e)
				{
					e.printStackTrace();
				}
			}
		});
	}
	@Override
	public void onClick(View arg0) {
		// Each tappable view opens its own screen; the total amount text leads to Extract.
		switch (arg0.getId())
		{
		case R.id.accountall_pay:
			startActivity(new Intent(this, PayBalance.class));
			break;
		case R.id.accountall_red:
			startActivity(new Intent(this, RedBalance.class));
			break;
		case R.id.center_count:
			startActivity(new Intent(this, Pay.class));
			break;
		case R.id.account_all:
			startActivity(new Intent(this, Extract.class));
			break;
		}

	}



}
