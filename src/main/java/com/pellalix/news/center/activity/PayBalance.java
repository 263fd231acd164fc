/*
 * Shows the recharge balance figures and recharge history, and gates withdrawal behind a six-digit
 * payment password. onResume reloads both the amounts and the history through initData. Tapping
 * withdraw fetches member info: an empty txYezfPass opens the set-password popup, anything else
 * opens the verify popup. requestPwd sends the encrypted input. A successful set reopens the popup
 * in verify mode; a successful verify opens ExtractAcount. The popup and the background dimming
 * are kept consistent by backgroundAlpha calls around every dismiss.
 */
package com.pellalix.news.center.activity;


import com.pellalix.news.utils.UrlUtils;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.pellalix.news.R;
import com.pellalix.news.adapter.MyPayAdapter;
import com.pellalix.news.base.BaseActivity;
import com.pellalix.news.bean.AllAmountBean;
import com.pellalix.news.bean.PayLogBean;
import com.pellalix.news.utils.DesUtil;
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

/**
 * 充值余额：充值总额、已发红包、可提现、已提现，下面列出充值记录；提现前设置或验证支付密码，再到充值金额提现
 */
public class PayBalance extends BaseActivity implements OnClickListener {
	/**
	 * Five balance labels filled from the amounts response; pay_remain has no inline label here,
	 * the other four do.
	 */
	private TextView pay_remain, pay_all, pay_send, pay_at_log, pay_his_log;
	private Button center_paybalance_extract;
	private ListView pay_log_list;
	/**
	 * The popup currently shown. showPopwindow replaces it on each call, and the cancel and
	 * success paths dismiss whichever one is stored here.
	 */
	private PopupWindow window;

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading here rather than in onCreate refreshes the figures and list each time the
		// screen returns to the front, for example back from ExtractAcount.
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
		setContentView(R.layout.center_paybalance);
		base_title.setText("充值余额");
		pay_remain = (TextView) findViewById(R.id.pay_remain);
		pay_all = (TextView) findViewById(R.id.pay_all);//充值总额
		pay_send = (TextView) findViewById(R.id.pay_send);//已发红包
		pay_at_log = (TextView) findViewById(R.id.pay_at_log);//可提现
		pay_his_log = (TextView) findViewById(R.id.pay_his_log);//已提现
		center_paybalance_extract = (Button) findViewById(R.id.center_paybalance_extract);//提现按钮
		center_paybalance_extract.setOnClickListener(this);
		pay_log_list = (ListView) findViewById(R.id.pay_log_list);//充值记录
	}

	/**
	 * Sends two independent requests on the same HttpUtils. Each callback fills only its own
	 * views, so they may finish in any order.
	 */
	private void initData() {
		HttpUtils httputils = new HttpUtils();
		httputils.configCookieStore(MyCookieStore.cookieStore);
		RequestParams params = new RequestParams();
		params.addHeader("Content-Type", "application/json;charset=utf-8");
		try {
			// An empty JSON object is attached as the body of this GET; a failure to build it is
			// only logged.
			params.setBodyEntity(new StringEntity(new JSONObject().toString()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		httputils.send(HttpRequest.HttpMethod.GET, UrlUtils.ALLAMOUNTINFO, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException exception, String json) {
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					// A missing data object makes getData() return null, so the first setText
					// throws. The catch then leaves all five labels unchanged.
					AllAmountBean.Data data = new Gson().fromJson(responseInfo.result, AllAmountBean.class).getData();
					// Each figure is passed through TextUtil.amountOrZero before it is shown.
					pay_remain.setText(TextUtil.amountOrZero(data.getRechargeRemainAmount()));
					pay_all.setText(TextUtil.amountOrZero(data.getRechargeAmount()));
					pay_send.setText(TextUtil.amountOrZero(data.getSendRedEnveAmount()));
					pay_at_log.setText(TextUtil.amountOrZero(data.getCurrentRechargeMoneyWithdrawAmount()));
					pay_his_log.setText(TextUtil.amountOrZero(data.getHistoryRechargeMoneyWithdrawAmount()));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		httputils.send(HttpRequest.HttpMethod.POST, UrlUtils.MEMBERRECHARGEINFO, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException exception, String json) {
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					PayLogBean bean = new Gson().fromJson(responseInfo.result, PayLogBean.class);
					// Replaces the whole adapter with the latest recharge list on every resume.
					pay_log_list.setAdapter(new MyPayAdapter(PayBalance.this, bean.getData().getRechargeList()));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Member info is fetched again on every tap, so the choice between setting and verifying
	 * reflects the server's current state.
	 */
	@Override
	public void onClick(View v) {
		// 获取会员信息：没有支付密码先设置，有则验证
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCookieStore(MyCookieStore.cookieStore);
		httpUtils.send(HttpRequest.HttpMethod.POST, UrlUtils.MEMBERINFO, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				Toast.makeText(getApplicationContext(), "网络请求失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					// A present but empty txYezfPass means set mode. If data or the key is
					// missing, getString throws and no popup opens.
					String txYezfPass = new JSONObject(responseInfo.result).getJSONObject("data").getString("txYezfPass");
					showPopwindow(TextUtils.isEmpty(txYezfPass));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 设置屏幕背景透明度
	 */
	private void backgroundAlpha(float bgAlpha) {
		// Changing alpha in the window attributes fades the whole activity window. The attributes
		// must be written back with setAttributes for the change to take effect.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha;
		getWindow().setAttributes(lp);
	}

	/**
	 * 支付密码弹窗：set 为 true 时设置密码，否则验证密码
	 */
	private void showPopwindow(final boolean set) {
		// Set mode and verify mode use different layouts. Both must contain every view id looked
		// up below.
		View popView = LayoutInflater.from(this).inflate(set ? R.layout.payway_popwindow : R.layout.payway_popwindow2, null);
		window = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// A focusable popup receives key input, which the password EditText inside it needs.
		window.setFocusable(true);
		window.setAnimationStyle(R.style.mypopwindow_anim_style);
		window.showAtLocation(center_paybalance_extract, Gravity.CENTER, 0, 0);
		// Dims the activity behind the popup to half opacity. Cancel and a successful request
		// restore it to 1.
		backgroundAlpha(0.5f);

		final EditText et_xxx = (EditText) popView.findViewById(R.id.et_xxx);
		final TextView[] points = { (TextView) popView.findViewById(R.id.one_point),
				(TextView) popView.findViewById(R.id.two_point), (TextView) popView.findViewById(R.id.three_point),
				(TextView) popView.findViewById(R.id.four_point), (TextView) popView.findViewById(R.id.five_point),
				(TextView) popView.findViewById(R.id.six_point) };
		et_xxx.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Shows one dot per typed character and hides the rest. With three characters
				// typed, dots 0 to 2 are visible and dots 3 to 5 are gone.
				for (int i = 0; i < points.length; i++) {
					points[i].setVisibility(i < s.length() ? View.VISIBLE : View.GONE);
				}
			}
		});
		popView.findViewById(R.id.btn_payway_cancel).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				window.dismiss();
				backgroundAlpha(1f);
			}
		});
		popView.findViewById(R.id.btn_payway_commit).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only exactly six characters are accepted: five shows the toast, and six are
				// encrypted with DesUtil.encrypt before leaving the popup.
				if (et_xxx.getText().length() == 6) {
					requestPwd(set, DesUtil.encrypt(et_xxx.getText().toString()));
				} else {
					Toast.makeText(PayBalance.this, "密码必须是六位", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * 设置或校验支付密码
	 */
	private void requestPwd(final boolean set, String pwd) {
		HttpUtils httputils = new HttpUtils();
		httputils.configCookieStore(MyCookieStore.cookieStore);
		RequestParams params = new RequestParams();
		params.addHeader("Content-Type", "application/json;charset=utf-8");
		try {
			JSONObject json = new JSONObject();
			json.put("payPassword", pwd);
			params.setBodyEntity(new StringEntity(json.toString()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The HTTP method is GET for both endpoints; the JSON body built above is attached through
		// params.
		httputils.send(HttpRequest.HttpMethod.GET, set ? UrlUtils.SETPAYPASSWORD : UrlUtils.CHECKPAYPASSWORD, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException exception, String json) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							if (new JSONObject(responseInfo.result).getString("result").equals("success")) {
								window.dismiss();
								backgroundAlpha(1f);
								if (set) {
									Toast.makeText(getApplicationContext(), "设置密码成功", Toast.LENGTH_SHORT).show();
									// After a new password is set, the verify popup opens at once,
									// so the user must enter it again before reaching
									// ExtractAcount.
									showPopwindow(false);
								} else {
									Toast.makeText(getApplicationContext(), "验证成功", Toast.LENGTH_SHORT).show();
									startActivity(new Intent(getApplicationContext(), ExtractAcount.class));
								}
							} else {
								// The popup is not dismissed here, so the user can correct the
								// input and press commit again.
								Toast.makeText(getApplicationContext(), set ? "支付密码设置失败" : "支付密码验证失败",
										Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}
}
