/*
 * The "My" tab. It shows the user's avatar and nickname and routes each profile row to its screen.
 * On each resume a null MyCookieStore.cookieStore counts as logged out: defaults are shown,
 * otherwise member info is fetched. The same null check runs again on every row tap, so a
 * logged-out user always lands on the login screen whichever row was tapped.
 */
package com.pellalix.news.fragment;


import com.pellalix.news.utils.UrlUtils;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pellalix.news.R;
import com.pellalix.news.aview.Login_regrist_Activity;
import com.pellalix.news.aview.MsgCenter;
import com.pellalix.news.bean.PersonInfoBean1;
import com.pellalix.news.center.activity.AccountAll;
import com.pellalix.news.center.activity.FormAnalyze;
import com.pellalix.news.center.activity.Jifen;
import com.pellalix.news.center.activity.Setting;
import com.pellalix.news.center_info.activity.CenterInfo;
import com.pellalix.news.robdetail.RobActivity;
import com.pellalix.news.senddetail.SendDetailActivity;
import com.pellalix.news.view.CircleImageView;
import com.pellalix.news.view.MyCookieStore;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 我的：头像、昵称，以及个人中心各页面的入口
 */
public class MyFragment extends Fragment implements View.OnClickListener {
	/**
	 * Static so other screens can update the header in place. They point at the views of the most
	 * recently created instance of this fragment.
	 */
	public static CircleImageView my_head_pic;//头像，个人信息页修改后直接设置
	public static TextView my_nick_name;//昵称，修改昵称页直接设置
	private View rootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_my, container, false);
		my_head_pic = (CircleImageView) rootView.findViewById(R.id.my_head_pic);
		my_nick_name = (TextView) rootView.findViewById(R.id.my_nick_name);
		// Every row id listed here must also be a case in onClick, or tapping it would start an
		// activity with a null class.
		int[] rows = { R.id.my_info, R.id.my_account, R.id.my_jifen, R.id.my_rob, R.id.my_send, R.id.my_form,
				R.id.my_msg, R.id.my_setting };
		for (int id : rows) {
			rootView.findViewById(id).setOnClickListener(this);
		}
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Checked on every resume, so logging in or out elsewhere is reflected when the tab is
		// shown again.
		if (MyCookieStore.cookieStore == null) {
			my_head_pic.setImageResource(R.drawable.head_pic1);
			my_nick_name.setText("登录/注册");
		} else {
			initData();
		}
	}

	/**
	 * 获取会员信息：头像和昵称
	 */
	private void initData() {
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCookieStore(MyCookieStore.cookieStore);
		httpUtils.send(HttpRequest.HttpMethod.POST, UrlUtils.MEMBERINFO, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					PersonInfoBean1 bean = new Gson().fromJson(responseInfo.result, PersonInfoBean1.class);
					// Views change only on a "success" result with a data object; any other reply
					// leaves the current avatar and name.
					if ("success".equals(bean.getResult()) && bean.getData() != null) {
						String nickName = bean.getData().getNickName();
						// Falls back to the mobile number when the nickname is null or empty.
						my_nick_name.setText(TextUtils.isEmpty(nickName) ? bean.getData().getMobile() : nickName);
						// Without a photo URL the image is left as it is, so a previously shown
						// avatar or the default stays.
						if (!TextUtils.isEmpty(bean.getData().getUserPhoto())) {
							ImageLoader.getInstance().displayImage(bean.getData().getUserPhoto(), my_head_pic);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Set by the switch below; with every wired row id covered, it is non-null when the
		// logged-in branch uses it.
		Class<?> screen = null;
		switch (v.getId()) {
		case R.id.my_info:
			screen = CenterInfo.class;
			break;
		case R.id.my_account:
			screen = AccountAll.class;
			break;
		case R.id.my_jifen:
			screen = Jifen.class;
			break;
		case R.id.my_rob:
			screen = RobActivity.class;
			break;
		case R.id.my_send:
			screen = SendDetailActivity.class;
			break;
		case R.id.my_form:
			screen = FormAnalyze.class;
			break;
		case R.id.my_msg:
			screen = MsgCenter.class;
			break;
		case R.id.my_setting:
			screen = Setting.class;
			break;
		}
		// Login is checked at tap time, not creation time, so a session that ended since the last
		// resume still redirects to login.
		if (MyCookieStore.cookieStore == null) {
			startActivity(new Intent(getActivity(), Login_regrist_Activity.class));
		} else {
			startActivity(new Intent(getActivity(), screen));
		}
	}
}
