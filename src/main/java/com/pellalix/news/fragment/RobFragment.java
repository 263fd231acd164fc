/*
 * Builds the grab tabs once the hour list arrives. onCreateView returns the layout at once and
 * sends a POST to the time-setting endpoint. Pages are created through getChildFragmentManager,
 * and the tab strip is bound to the pager only after the adapter is set.
 */
package com.pellalix.news.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.pellalix.news.R;
import com.pellalix.news.bean.TabItemTitlesBean;
import com.pellalix.news.utils.TextUtil;
import com.pellalix.news.utils.UrlUtils;
import com.pellalix.news.view.PagerSlidingTabStrip;

import java.util.List;

/**
 * 抢红包标签页：个人红包、商家红包（现在）和 timeSetting 给出的每个整点场次各占一页，上面是标签栏。
 * 各页是本页的子 Fragment，离开本标签时随之移除。
 */
public class RobFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.grab_tabs, container, false);
		// Sent each time the view is created, so the hour tabs follow the server's current list.
		new HttpUtils().send(HttpRequest.HttpMethod.POST, UrlUtils.TIMESETTING, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				Toast.makeText(view.getContext(), "网络请求失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// The reply can arrive after the fragment has left its activity. Returning early
				// avoids using getChildFragmentManager and views that no longer belong to a live
				// screen.
				if (!isAdded()) {
					return;
				}
				// Entries are cast to String below, so the data list must hold strings; any other
				// element type throws ClassCastException when a page is built.
				final List hours = new Gson().fromJson(responseInfo.result, TabItemTitlesBean.class).getData();
				ViewPager pager = (ViewPager) view.findViewById(R.id.grab_pager);
				pager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
					@Override
					public int getCount() {
						// Two fixed pages plus one per hour: a three-hour list gives five pages.
						return 2 + hours.size();
					}

					@Override
					public Fragment getItem(int position) {
						// Hour pages are offset by two: position 2 shows hours.get(0), position 4
						// shows hours.get(2).
						return position == 0 ? new PersonFragment() : position == 1 ? new CompanyFragment()
								: CompanyItemFragment.newInstance((String) hours.get(position - 2));
					}

					@Override
					public CharSequence getPageTitle(int position) {
						// Hour titles pass through TextUtil.addNum; the two fixed tabs use literal
						// titles.
						return position == 0 ? "个人红包" : position == 1 ? "商家红包" : TextUtil.addNum((String) hours.get(position - 2));
					}
				});
				((PagerSlidingTabStrip) view.findViewById(R.id.grab_tabs)).setViewPager(pager);
			}
		});
		return view;
	}
}
