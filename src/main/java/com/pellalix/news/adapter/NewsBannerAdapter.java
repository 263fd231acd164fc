/*
 * Builds one full-size ImageView per banner page and loads the ad image through Picasso, showing
 * the moren drawable until the image arrives. A tap starts HomeViewpager with the ad's hrefAddr
 * under the extra "url".
 */
package com.pellalix.news.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pellalix.news.R;
import com.pellalix.news.aview.HomeViewpager;
import com.pellalix.news.news.NewsInforBean;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * “推荐”顶部的轮播：页数很大，第 position 页显示第 position % size 个广告；点击打开广告的链接
 */
public class NewsBannerAdapter extends PagerAdapter {
	private Context context;
	private List<NewsInforBean.SyAdvertImg> list;

	public NewsBannerAdapter(Context context, List<NewsInforBean.SyAdvertImg> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// The huge count lets the user keep swiping; instantiateItem maps each page back onto the
		// list.
		return Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// list must not be empty. With two ads, page 5 shows ad 1 and page 6 shows ad 0.
		final NewsInforBean.SyAdvertImg item = list.get(position % list.size());
		ImageView iv = new ImageView(context);
		iv.setScaleType(ImageView.ScaleType.FIT_XY);
		Picasso.with(context).load(item.getAdvertAddr()).placeholder(R.drawable.moren).into(iv);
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
		// Each page's object is its own ImageView, as isViewFromObject expects, so removing that
		// view is enough.
		container.removeView((View) object);
	}
}
