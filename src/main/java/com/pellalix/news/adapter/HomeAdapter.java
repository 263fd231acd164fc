/*
 * Makes one full-size ImageView per page and loads the ad image into it through the shared
 * ImageLoader. Tapping the image starts HomeViewpager with the ad's hrefAddr under the extra
 * "url", which HomeViewpager reads by default.
 */
package com.pellalix.news.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pellalix.news.aview.HomeViewpager;
import com.pellalix.news.bean.HomeBean;

import java.util.List;

/**
 * 首页顶部轮播：页数很大，第 position 页显示第 position % size 个广告；点击打开广告的链接
 */
public class HomeAdapter extends PagerAdapter {
	private Context context;
	private List<HomeBean.Data> data;

	public HomeAdapter(Context context, List<HomeBean.Data> data) {
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		// A near-endless count lets the pager keep swiping forward; the modulo in instantiateItem
		// picks the real ad for each page.
		return Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// data must not be empty. With three ads, pages 0, 3 and 6 all show ad 0, and page 4 shows
		// ad 1.
		final HomeBean.Data item = data.get(position % data.size());
		ImageView iv = new ImageView(context);
		iv.setScaleType(ImageView.ScaleType.FIT_XY);
		ImageLoader.getInstance().displayImage(item.getAdvertAddr(), iv);
		iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, HomeViewpager.class);
				intent.putExtra("url", item.getHrefAddr());
				context.startActivity(intent);
			}
		});
		container.addView(iv);
		return iv;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
