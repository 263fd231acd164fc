/*
 * Gives the news pager one NewsFragment per category in the list, titled with that category's
 * name.
 */
package com.pellalix.news.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.pellalix.news.fragment.NewsFragment;
import com.pellalix.news.news.NewsHomeCategoryBean;

import java.util.List;

/**
 * 资讯页：每个分类一页 NewsFragment，标题为分类名
 */
public class NewsPagerAdapter extends FragmentStatePagerAdapter {
	private List<NewsHomeCategoryBean.Data> list;

	public NewsPagerAdapter(FragmentManager fm, List<NewsHomeCategoryBean.Data> list) {
		super(fm);
		this.list = list;
	}

	@Override
	public Fragment getItem(int position) {
		// A new fragment is built each time the pager asks for one, since the state pager adapter
		// drops and rebuilds fragments for pages out of reach.
		return new NewsFragment(list.get(position));
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return list.get(position).getCategory();
	}
}
