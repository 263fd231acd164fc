/*
 * Displays red-envelope balance figures and guards withdrawal with a six-digit payment password.
 * initData fetches the amounts on create and on every resume and fills five TextViews. The
 * withdraw button calls getMemberInfo, whose reply reaches handler as message 3: an empty
 * txYezfPass opens the set-password pop-up (showPopwindow), and otherwise the entry pop-up
 * (showPopwindow2) opens. Each pop-up encrypts its input with DesUtil and sends it. The replies
 * return as messages 1 and 2, which dismiss the pop-up held in window or window2 and then either
 * open the entry pop-up or start ExtractRed.
 */
package com.pellalix.news.center.activity;


import com.pellalix.news.utils.UrlUtils;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.pellalix.news.R;
import com.pellalix.news.base.BaseActivity;
import com.pellalix.news.bean.AllAmountBean;
import com.pellalix.news.utils.DesUtil;
import com.pellalix.news.utils.SharedPreferencesUtils;
import com.pellalix.news.utils.TextUtil;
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
import org.json.JSONException;
import org.json.JSONObject;

public class RedBalance extends BaseActivity implements OnClickListener {
	private TextView account_all1, red_roball, red_useall, red_at_log,red_his_log;
	/**
	 * window holds the set-password pop-up and window2 the entry pop-up; handler dismisses them on
	 * success, so each must already be shown when its reply arrives.
	 */
	private PopupWindow window,window2;
	/**
	 * encrypt keeps the last encrypted password submitted from the set-password pop-up.
	 */
	private String encrypt,txYezfPass;
	private String isSet;
	public final static String IS_PWD = "isSetPwd";

	@Override
	protected void onResume() {
		super.onResume();
		// Refetches the amounts each time the activity returns to the foreground, for example
		// after ExtractRed closes; since onResume also follows onCreate, the first display sends
		// two requests.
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
		setContentView(R.layout.center_redbalance);
		base_title.setText("红包余额");
		
		// Read once here and never refreshed; it is an empty string when "isPwd" has never been
		// written, and requestPwd saves under that key only while it stays empty.
		isSet = getSharedPreferences("file", Context.MODE_PRIVATE).getString("isPwd","");//支付功能是否设置支付密码
		account_all1 = (TextView) findViewById(R.id.account_all1);
		red_roball = (TextView) findViewById(R.id.red_roball);//红包总额
		red_useall = (TextView) findViewById(R.id.red_useall);//已使用红包
		red_at_log = (TextView) findViewById(R.id.red_at_log);//可提现
		red_his_log = (TextView) findViewById(R.id.red_his_log);//已提现
		Button center_redbalance_extract = (Button) findViewById(R.id.center_redbalance_extract);//提现按钮
		center_redbalance_extract.setOnClickListener(this);
	
		initData();
	}

	protected void initData() {
		HttpUtils httputils = new HttpUtils();
		httputils.configCurrentHttpCacheExpiry(50);
		// Every request in this class uses the shared MyCookieStore.cookieStore, so they all send
		// whatever cookies that store holds.
		httputils.configCookieStore(MyCookieStore.cookieStore);
		RequestParams params = new RequestParams();
		params.addHeader("Content-Type", "application/json;charset=utf-8");
		JSONObject json = new JSONObject();
		try {
			// The body is an empty JSON object, so the amount query carries no parameters of its
			// own.
			StringEntity stringEntity = new StringEntity(json.toString());
			params.setBodyEntity(stringEntity);
		} catch (Exception e) {
			e.printStackTrace();
		}
		httputils.send(HttpRequest.HttpMethod.GET,
				UrlUtils.ALLAMOUNTINFO, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException exception, String json) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						System.out.println("这是账户总额数据：" + responseInfo.result);
						Gson gson = new Gson();
						// Parsed before the null check; if the data object is missing, the getter
						// chain throws inside the try below, and any texts not yet set keep their
						// old values.
						AllAmountBean	allAmountBean = gson.fromJson(responseInfo.result,
								AllAmountBean.class);
						try {
							if (responseInfo.result != null) {
								// Each amount passes through TextUtil.amountOrZero before display;
								// by getter name the five views take the remaining, grabbed,
								// consumed, historically withdrawn and currently withdrawable
								// amounts.
								account_all1.setText(TextUtil.amountOrZero(allAmountBean.getData().getRedEnveRemainAmount()));
								red_roball.setText(TextUtil.amountOrZero(allAmountBean
										.getData().getGrabRedEnveAmount()));
								red_useall.setText(TextUtil.amountOrZero(allAmountBean.getData().getConsumeRedEnveAmount()));
								red_his_log.setText(TextUtil.amountOrZero(allAmountBean.getData().getHistoryRedEnveMoneyWithdrawAmount()));
								red_at_log.setText(TextUtil.amountOrZero(allAmountBean.getData().getCurrentRedEnveMoneyWithdrawAmount()));
							}
							
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.center_redbalance_extract:// 提现按钮
			// Withdrawal does not start directly: the member-info lookup decides which password
			// pop-up appears first.
			getMemberInfo();
			break;
		}
	}

	/**
	 * 请求设置支付密码
	 */
	private void requestPwd(final String pwd){
		HttpUtils httputils = new HttpUtils();
		httputils.configCurrentHttpCacheExpiry(50);
		httputils.configCookieStore(MyCookieStore.cookieStore);
		RequestParams params = new RequestParams();
		params.addHeader("Content-Type", "application/json;charset=utf-8");
		JSONObject json = new JSONObject();
		try {
			// pwd is the DesUtil-encrypted text, not the raw digits; it goes out as payPassword in
			// a JSON body.
			json.put("payPassword", pwd);
			StringEntity stringEntity = new StringEntity(json.toString());
			params.setBodyEntity(stringEntity);
		} catch (Exception e) {
			e.printStackTrace();
		}
		httputils.send(HttpRequest.HttpMethod.GET, UrlUtils.SETPAYPASSWORD,
				params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException exception, String json) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						System.out.println("这是设置支付密码数据：" + responseInfo.result);
						try {
							if (responseInfo.result != null) {
								// The reply goes to handler as what 1, so the result check and the
								// pop-up changes run in handleMessage rather than in this
								// callback.
								Message message = Message.obtain();
								message.what = 1;
								message.obj = responseInfo.result;
								handler.sendMessage(message);
								
								// This save runs for any non-null reply, before handler checks
								// whether result equals success, and it stores the encrypted
								// value.
								if(TextUtils.isEmpty(isSet)){
									//将支付密码保存的sharepreference里面
									SharedPreferencesUtils.putString(RedBalance.this, "isPwd",pwd);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}
	
	/**
	 * 检验支付密码
	 */
	private void requestPayPwd(final String  password){
		HttpUtils httputils = new HttpUtils();
		httputils.configCurrentHttpCacheExpiry(50);
		httputils.configCookieStore(MyCookieStore.cookieStore);
		RequestParams params = new RequestParams();
		params.addHeader("Content-Type", "application/json;charset=utf-8");
		JSONObject json = new JSONObject();
		try {
			json.put("payPassword", password);
			StringEntity stringEntity = new StringEntity(json.toString());
			params.setBodyEntity(stringEntity);
		} catch (Exception e) {
			e.printStackTrace();
		}
		httputils.send(HttpRequest.HttpMethod.GET, UrlUtils.CHECKPAYPASSWORD,
				params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException exception, String json) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						System.out.println("这是支付密码数据：" + responseInfo.result);
						try {
							if (responseInfo.result != null) {
								
								Message message = Message.obtain();
								// what 2 marks a password-check reply; handler opens ExtractRed
								// only when result is success.
								message.what = 2;
								message.obj = responseInfo.result;
								handler.sendMessage(message);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}
	
	/**
	 * Created during field initialisation with no Looper argument, so it binds to the looper of
	 * the thread that constructs the activity, and all branches run there. Codes: 1 is the
	 * set-password reply, 2 the check reply, 3 the member info.
	 */
	Handler handler = new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			switch (msg.what) {
			case 1://设置支付密码
				String yes = (String) msg.obj;
				if(yes != null){
					JSONObject json;
					try {
						json = new JSONObject(yes);
						// A reply without a result key throws JSONException, which is caught
						// below, so the pop-up stays open with no toast.
						if(json.getString("result").equals("success")){
							// window is set only by showPopwindow, whose commit button is the only
							// caller of requestPwd, so it is non-null when message 1 arrives.
							window.dismiss();//隐藏pop
							backgroundAlpha(1f);
							Toast.makeText(getApplicationContext(), "设置密码成功", Toast.LENGTH_SHORT).show();
							// The entry pop-up opens after the background is restored to 1, so
							// unlike case 3 it appears without dimming.
							showPopwindow2();//设置密码成功之后弹出输入密码小pop
							
						}else{
							Toast.makeText(getApplicationContext(), "支付密码设置失败", Toast.LENGTH_SHORT).show();
						}
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				break;
			case 2://检查密码
				String yes2 = (String) msg.obj;
				if(yes2 != null){
					JSONObject json;
					try {
						json = new JSONObject(yes2);
						if(json.getString("result").equals("success")){
							window2.dismiss();//隐藏pop
							backgroundAlpha(1f);
							Toast.makeText(getApplicationContext(), "验证成功", Toast.LENGTH_SHORT).show();
							// Only a success result reaches ExtractRed; any other value leaves
							// window2 open for another attempt.
							startActivity(new Intent(getApplicationContext(),ExtractRed.class));
							
						}else{
							Toast.makeText(getApplicationContext(), "支付密码验证失败", Toast.LENGTH_SHORT).show();
						}
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				break;

			case 3:
				String Infodata = (String) msg.obj;
				try {
					JSONObject json = new JSONObject(Infodata);
					// Reads data.txYezfPass. An empty string means no payment password exists yet,
					// so the set-password pop-up opens; otherwise the entry pop-up opens. Both dim
					// the activity to 0.5 until a pop-up button restores it.
					JSONObject json2 = json.getJSONObject("data");
					String setPwd = json2.getString("txYezfPass");
					if(TextUtils.isEmpty(setPwd)){
						showPopwindow();//弹出popupwindow
						backgroundAlpha(0.5f);
					}else{
						showPopwindow2();//弹出popupwindow
						backgroundAlpha(0.5f);
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			}
		}
	};
	
	/**
	 * 设置屏幕背景透明度 
	 * @param bgAlpha
	 */
	public void backgroundAlpha(float bgAlpha)
	{
	    WindowManager.LayoutParams lp = getWindow().getAttributes();
	    // alpha applies to the whole activity window: 0.5 dims it behind a pop-up, and 1 makes it
	    // fully opaque again.
	    lp.alpha = bgAlpha;
	    getWindow().setAttributes(lp);
	}
	
	/*
	 * 弹出popwindow
	 */
	public void showPopwindow() {
		// 加载popWin的布局文件
		LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View popView = mLayoutInflater.inflate(
				R.layout.payway_popwindow, null);
		popView.setBackgroundResource(R.drawable.paypassword_rec);
		window = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable so the EditText inside the pop-up can take keyboard input.
		window.setFocusable(true);// 获取popWin焦点
		window.setAnimationStyle(R.style.mypopwindow_anim_style);//设置动画效果
		// Placed in the extract button's window at the top, shifted 240 pixels down.
		window.showAtLocation(
				(View) findViewById(R.id.center_redbalance_extract),
				Gravity.TOP, 0, 240);// 设置popWin的显示位置
		
	
		
		// popWin中的控件设置
		final Button cancel = (Button) popView
				.findViewById(R.id.btn_payway_cancel);
		final Button commit = (Button) popView
				.findViewById(R.id.btn_payway_commit);

		//支付密码输入框
		/**
		 * 自定义输入框
		 */
		final EditText et_xxx = (EditText) popView.findViewById(R.id.et_xxx);

		final TextView one = (TextView) popView.findViewById(R.id.one_point);
		final TextView two = (TextView) popView.findViewById(R.id.two_point);
		final TextView three = (TextView) popView.findViewById(R.id.three_point);
		final TextView four = (TextView) popView.findViewById(R.id.four_point);
		final TextView five = (TextView) popView.findViewById(R.id.five_point);
		final TextView six = (TextView) popView.findViewById(R.id.six_point);

		// The six dot views in order, so index i is the dot for the (i+1)-th digit.
		final List<TextView> list = new ArrayList<TextView>();
		list.add(one);
		list.add(two);
		list.add(three);
		list.add(four);
		list.add(five);
		list.add(six);

		et_xxx.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Hides every dot, then shows the first num: typing 3 digits shows one to three,
				// and deleting one leaves one and two. The length must stay at six or fewer, the
				// size of list.
				int num = s.length();
				one.setVisibility(View.GONE);
				two.setVisibility(View.GONE);
				three.setVisibility(View.GONE);
				four.setVisibility(View.GONE);
				five.setVisibility(View.GONE);
				six.setVisibility(View.GONE);
				for (int i = 0; i < num; i++) {
					list.get(i).setVisibility(View.VISIBLE);
				}
			}
		});

		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				window.dismiss();//隐藏pop
				backgroundAlpha(1f);
			}
		});

		commit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only exactly six characters go on; shorter or longer input shows a toast and
				// sends nothing.
				if (et_xxx.getText().length() == 6) {
					String password = et_xxx.getText().toString();
					 // Kept in the encrypt field as well as passed on; requestPwd sends it and may
					 // save it locally.
					 encrypt = DesUtil.encrypt(password);
					requestPwd(encrypt);
				} else {
					Toast.makeText(RedBalance.this, "密码必须是六位", Toast.LENGTH_SHORT).show();
				}

			}
		});
		
		window.setOnDismissListener(new OnDismissListener() {
			public void onDismiss() {
				System.out.println("popWindow消失");
			}
		});

	}
	
	/*
	 *检查支付密码 弹出popwindow
	 */
	public void showPopwindow2() {
		// 加载popWin的布局文件
		LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View popView = mLayoutInflater.inflate(
				R.layout.payway_popwindow2, null);
		// Full screen width and centred, unlike the set-password pop-up.
		window2 = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		window2.setFocusable(true);// 获取popWin焦点
		window2.setAnimationStyle(R.style.mypopwindow_anim_style);//设置动画效果
		window2.showAtLocation(
				(View) findViewById(R.id.center_redbalance_extract),
				Gravity.CENTER, 0, 0);// 设置popWin的显示位置
		
	
		
		// popWin中的控件设置
		final Button cancel = (Button) popView
				.findViewById(R.id.btn_payway_cancel);
		final Button commit = (Button) popView
				.findViewById(R.id.btn_payway_commit);

		//支付密码输入框
		/**
		 * 自定义输入框
		 */
		final EditText et_xxx = (EditText) popView.findViewById(R.id.et_xxx);

		final TextView one = (TextView) popView.findViewById(R.id.one_point);
		final TextView two = (TextView) popView.findViewById(R.id.two_point);
		final TextView three = (TextView) popView.findViewById(R.id.three_point);
		final TextView four = (TextView) popView.findViewById(R.id.four_point);
		final TextView five = (TextView) popView.findViewById(R.id.five_point);
		final TextView six = (TextView) popView.findViewById(R.id.six_point);

		final List<TextView> list = new ArrayList<TextView>();
		list.add(one);
		list.add(two);
		list.add(three);
		list.add(four);
		list.add(five);
		list.add(six);

		et_xxx.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				int num = s.length();
				one.setVisibility(View.GONE);
				two.setVisibility(View.GONE);
				three.setVisibility(View.GONE);
				four.setVisibility(View.GONE);
				five.setVisibility(View.GONE);
				six.setVisibility(View.GONE);
				for (int i = 0; i < num; i++) {
					list.get(i).setVisibility(View.VISIBLE);
				}
			}
		});
		// toggleSoftInput shows the keyboard when it is hidden and hides it when it is shown; the
		// 100 ms delay makes it run after this method has returned with the pop-up on screen.
		openKeyboard(new Handler(), 100);//弹出软键盘，传入handler，与毫秒值
		
		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				window2.dismiss();//隐藏pop
				backgroundAlpha(1f);
			}
		});

		commit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (et_xxx.getText().length() == 6) {
					String password = et_xxx.getText().toString();
					// A local variable here, so the encrypt field keeps the value from the
					// set-password flow.
					String encrypt = DesUtil.encrypt(password);
					requestPayPwd(encrypt);
				} else {
					Toast.makeText(RedBalance.this, "密码必须是六位", Toast.LENGTH_SHORT).show();
				}

			}
		});
		
		window2.setOnDismissListener(new OnDismissListener() {
			public void onDismiss() {
				System.out.println("popWindow消失");
			}
		});

	}
	
	
	 /**
	  * Posts the toggle to the given handler after delayMillis; the caller passes a new Handler,
	  * so the toggle runs on the looper of the calling thread.
	  */
	 private void openKeyboard(Handler mHandler, int delayMillis) {  
	        mHandler.postDelayed(new Runnable() {  
	            public void run() {  
	                InputMethodManager imm = (InputMethodManager) getSystemService(  
	                        Context.INPUT_METHOD_SERVICE);  
	                imm.toggleSoftInput(0,  
	                        InputMethodManager.HIDE_NOT_ALWAYS);  
	            }  
	        }, delayMillis);  
	    }  
	
	/**
	 * 获取会员信息，判断是否设置过支付密码，没有设置就弹出，设置了就直接弹出输入密码
	 */
	public void getMemberInfo(){
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Content-Type", "application/json;charset=utf-8");
		httpUtils.configCookieStore(MyCookieStore.cookieStore);
		JSONObject jsonObject = new JSONObject();
		// On failure a toast reports the network error; on success the raw reply goes to handler
		// as message 3, which chooses between the two pop-ups.
		httpUtils.send(HttpRequest.HttpMethod.POST,
				UrlUtils.MEMBERINFO, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Toast.makeText(getApplicationContext(), "网络请求失败", Toast.LENGTH_SHORT)
								.show();
					}

					@Override
					public void onSuccess(final ResponseInfo<String> responseInfo) {
						String Infodata = responseInfo.result;
						Log.e("会员信息==", Infodata);
						if (Infodata != null) {
							try {
								Message message = Message.obtain();
								message.what = 3;
								message.obj = Infodata;
								handler.sendMessage(message);

							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				});
	}
}
