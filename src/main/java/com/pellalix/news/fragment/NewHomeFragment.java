/*
 * Builds the home screen's category tabs. When the view is created it POSTs to the category
 * endpoint and parses the reply with Gson into NewsHomeCategoryBean. On a "success" result it
 * copies each category name into tabsName, gives the ViewPager a NewsPagerAdapter built from the
 * same category list, and binds the tab strip to that pager. On a network failure the error text
 * is shown, and tapping it sends the request again.
 */
package com.pellalix.news.fragment;


import com.pellalix.news.utils.UrlUtils;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.pellalix.news.R;
import com.pellalix.news.adapter.NewsPagerAdapter;
import com.pellalix.news.news.NewsHomeCategoryBean;
import com.pellalix.news.view.MyCookieStore;
import com.pellalix.news.view.PagerSlidingTabStrip;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public class NewHomeFragment extends Fragment {

	private PagerSlidingTabStrip tabs;

	private ViewPager tabs_vp;

	/**
	 * ARGB colour for the tab indicator; the leading ff is full opacity.
	 */
	public static final int BLUE = 0xff249cff;

	/**
	 * Cleared and refilled on every successful reply. The pager adapter is built from the bean's
	 * list, not from these names.
	 */
	private List<String> tabsName = new ArrayList<String>();

	private NewsHomeCategoryBean bean;

	private TextView error;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.new_home, null);
		// Must run before initData, because the request callbacks use tabs, tabs_vp and error.
		initView(view);

		initData();

		error.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 重新执行初始化
				initData();
				// Hidden as soon as the retry starts; onFailure shows it again if the retry also
				// fails.
				error.setVisibility(View.GONE);

			}
		});

		return view;
	}

	// 获取标题
	private void initData() {
		// 建立httputils对象
		HttpUtils httpUtils = new HttpUtils();
		// 关闭缓存
		httpUtils.configCurrentHttpCacheExpiry(0);
		// http参数
		RequestParams params = new RequestParams();
		params.addHeader("Content-Type", "application/json;charset=utf-8");
		// 设置保存管理cookie的cookiestore，用户登录后保存信息，再次访问携带以登录状态
		httpUtils.configCookieStore(MyCookieStore.cookieStore);
		JSONObject json = new JSONObject();
		try {
			// 这里实际上不需要参数
			StringEntity stringEntity = new StringEntity(json.toString());
			params.setBodyEntity(stringEntity);
		} catch (Exception e) {
			e.printStackTrace();
		}
		httpUtils.send(HttpRequest.HttpMethod.POST, UrlUtils.NEWS_HOME_CATEGORY, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(getActivity(), "网络请求失败", Toast.LENGTH_SHORT).show();
						// Qualified with the class name because the callback parameter named error
						// hides the field.
						NewHomeFragment.this.error.setVisibility(View.VISIBLE);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String data = responseInfo.result;
						Log.e("返回的分类ID：", data);
						if (data != null) {
							Gson gson = new Gson();
							bean = gson.fromJson(data, NewsHomeCategoryBean.class);
							// Any result other than "success" leaves the tabs as they were and
							// only shows a toast.
							if (bean.getResult().equals("success")) {
								// 安全起见
								tabsName.clear();
								List<NewsHomeCategoryBean.Data> list = bean.getData();
								for (int i = 0; i < list.size(); i++) {
									tabsName.add(list.get(i).getCategory());
								}
								tabs.setIndicatorHeight(2);
								tabs.setIndicatorColor(BLUE);
								// Each page is a fragment nested in this one, so the child
								// fragment manager owns them.
								tabs_vp.setAdapter(new NewsPagerAdapter(getChildFragmentManager(), list));
								// The strip reads its tabs from the pager's adapter when it is
								// bound, so the adapter has to be set first.
								tabs.setViewPager(tabs_vp);
							} else {
								Toast.makeText(getActivity(), "获取数据失败", Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(getActivity(), "获取数据失败", Toast.LENGTH_SHORT).show();
						}
					}
				});

	}

	// 初始化view
	private void initView(View view) {
		tabs = (PagerSlidingTabStrip) view.findViewById(R.id.tabs);
		tabs_vp = (ViewPager) view.findViewById(R.id.tabs_vp);
		error = (TextView) view.findViewById(R.id.tv_home_error);
	}

}
