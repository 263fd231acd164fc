/*
 * Shows one home-pager page: a category's articles in a pull-to-refresh list, and for the "推荐"
 * category also a banner header with ad images, page dots and two red-packet buttons. The category
 * comes from the "data" argument. initData POSTs categoryId, a page size of 15 and mPageNum, and
 * the parsed reply goes to handler as REFRESH when topList is empty or ADD_REFRESH otherwise.
 * Pulling down resets the page to 1 and empties topList so the reply replaces the list; pulling up
 * asks for the next page and appends it. First and onlyone keep the banner header and its
 * auto-scroll thread from being built twice.
 */
package com.pellalix.news.fragment;


import com.pellalix.news.utils.UrlUtils;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pellalix.news.R;
import com.pellalix.news.SendPersonActivity;
import com.pellalix.news.adapter.NewsBannerAdapter;
import com.pellalix.news.adapter.NewsItemAdapter;
import com.pellalix.news.aview.Login_regrist_Activity;
import com.pellalix.news.news.NewsHomeCategoryBean;
import com.pellalix.news.news.NewsInforBean;
import com.pellalix.news.view.MyCookieStore;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/**
 * 首页VP里面的fragment
 */

public class NewsFragment extends Fragment {

	private PullToRefreshListView pullToRefreshListView;

	private TextView sendRed;

	private TextView robRed;

	/**
	 * Kept across onCreateView calls, so the list, its header and the loaded articles survive when
	 * the pager recreates this fragment's view.
	 */
	private View rootView;

	private View header;

	private ListView listView;

	private NewsItemAdapter adapter;

	private NewsHomeCategoryBean.Data data;

	private String ID;

	private TextView photo_info;

	private ViewPager vp_viewPger;

	/**
	 * One placeholder ImageView per banner image. Here only its size is read, to size arr_icons.
	 */
	private List<ImageView> totalList = new ArrayList<ImageView>();

	/**
	 * One dot per banner image; the disabled dot marks the image on screen.
	 */
	private ImageView[] arr_icons = null;

	private Thread thread;

	/**
	 * 1-based page number sent as pageNumber. Moved back by one when a load-more fails or returns
	 * nothing.
	 */
	private int mPageNum = 1;

	/**
	 * True while the banner header still needs building.
	 */
	private boolean First = true;

	private boolean onlyone = true;

	/**
	 * Message codes for handler: REFRESH replaces the list, ADD_REFRESH appends to it.
	 */
	private final int REFRESH = 2;
	private final int ADD_REFRESH = 3;

	/**
	 * True for a full reload (the first load or pull-down), false for a pull-up load-more.
	 */
	private boolean FLAG = true;

	private int count = 0;

	/**
	 * Articles currently shown. Its emptiness when a reply arrives decides between REFRESH and
	 * ADD_REFRESH.
	 */
	private List<NewsInforBean.Information> topList = new ArrayList<NewsInforBean.Information>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_news, null);
		}
		// 缓存的rootview需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		// Read from the arguments, not the field, so a fragment recreated through the no-argument
		// constructor still gets its category.
		data = (NewsHomeCategoryBean.Data) getArguments().getSerializable("data");
		ID = data.getId();
		// 滑动刷新
		pullToRefreshListView = (PullToRefreshListView) rootView.findViewById(R.id.news_listview);
		// BOTH enables pull-down to reload and pull-up to load more.
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);

		listView = pullToRefreshListView.getRefreshableView();
		adapter = new NewsItemAdapter(getActivity(), topList);
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Loads only while the view reports it is refreshing; otherwise it just clears the
				// indicator.
				if (refreshView.isRefreshing()) {
					if (pullToRefreshListView.isHeaderShown()) {
						mPageNum = 1;
						// A fresh empty list makes onSuccess send REFRESH, so the reply replaces
						// the old articles.
						topList = new ArrayList<NewsInforBean.Information>();
						FLAG = true;
						// 轮播图清空
						totalList.clear();
						// If the list already has a header, First stays false and handler does not
						// add a second banner.
						if (listView.getHeaderViewsCount() >= 1) {
							First = false;
						} else {
							First = true;
						}
						initData();
					} else if (pullToRefreshListView.isFooterShown()) {
						// Asks for the next page. FLAG=false lets a failed request step the page
						// back.
						mPageNum++;
						FLAG = false;
						initData();
					}
				} else {
					pullToRefreshListView.onRefreshComplete();
				}

			}
		});
		initData();

		return rootView;
	}

	public NewsFragment() {
	}

	/**
	 * Stores the category in the arguments so onCreateView can read it back.
	 */
	public NewsFragment(NewsHomeCategoryBean.Data data) {
		this.data = data;
		Bundle args = new Bundle();
		args.putSerializable("data", data);
		setArguments(args);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Empties the placeholders. arr_icons and the dots already added keep their size.
		totalList.clear();
	}

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case REFRESH:
				NewsInforBean bean = (NewsInforBean) msg.obj;
				// Banner images and articles come from the same reply. The banner is built only
				// for "推荐", only once, and only when there is at least one image.
				final List<NewsInforBean.SyAdvertImg> list = bean.getData().getSyAdvertImg();
				List<NewsInforBean.Information> articles = bean.getData().getInformation();
				if (data.getCategory().equals("推荐")) {
					if (First && list != null && !list.isEmpty()) {
						// 切换加载顶部的轮播条
						AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						header = LayoutInflater.from(getActivity()).inflate(R.layout.news_home_headview,
								pullToRefreshListView, false);
						header.setLayoutParams(lp);

						// 顶部红包按钮
						sendRed = (TextView) header.findViewById(R.id.news_sendred);
						robRed = (TextView) header.findViewById(R.id.news_robred);
						sendRed.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// 没有登陆跳转到登录界面
								if (MyCookieStore.cookieStore == null) {
									getActivity().startActivity(
											new Intent(getActivity(), Login_regrist_Activity.class));
									return;
								} else {
									// 已登录，跳转到发红包界面
									Intent intent = new Intent(getActivity(), SendPersonActivity.class);
									intent.putExtra("type", "0");
									startActivity(intent);
								}
							}
						});

						robRed.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// 没有登陆跳转到登录界面
								if (MyCookieStore.cookieStore == null) {
									getActivity().startActivity(
											new Intent(getActivity(), Login_regrist_Activity.class));
									return;
								} else {
									// 已登录，切换到抢红包页
									RadioGroup group = (RadioGroup) getActivity().findViewById(R.id.rg_radiogroup);
									group.check(R.id.rb_robred);
								}
							}
						});
						vp_viewPger = (ViewPager) header.findViewById(R.id.home_viewpager);
						photo_info = (TextView) header.findViewById(R.id.photo_info);
						// Caption of image 0, matching the start position chosen below.
						photo_info.setText(list.get(0).getAdvertName());
						for (int i = 0; i < list.size(); i++) {
							ImageView imageview = new ImageView(getActivity());
							imageview.setImageResource(R.drawable.moren);
							totalList.add(imageview);
						}
						NewsBannerAdapter newHomeVpAdapter = new NewsBannerAdapter(getActivity(), list);
						vp_viewPger.setAdapter(newHomeVpAdapter);
						// A limit equal to the image count keeps every banner page alive instead
						// of rebuilding it while scrolling.
						vp_viewPger.setOffscreenPageLimit(list.size());
						// 给ViewPage设置一个很大的页面
						vp_viewPger.setCurrentItem(Integer.MAX_VALUE / 2 - Integer.MAX_VALUE / 2 % list.size());
						// 初始化数据完成， 添加图标
						LinearLayout linear_points = (LinearLayout) header.findViewById(R.id.points);
						arr_icons = new ImageView[totalList.size()];
						for (int i = 0; i < totalList.size(); i++) {
							ImageView iv_icon = new ImageView(getActivity());
							// Sizes are in pixels: a 20×20 dot with 10 px of horizontal padding.
							ViewGroup.LayoutParams lp2 = new ViewGroup.LayoutParams(20, 20);
							iv_icon.setPadding(10, 2, 10, 2);
							iv_icon.setLayoutParams(lp2);
							iv_icon.setScaleType(ImageView.ScaleType.FIT_XY);
							iv_icon.setBackgroundResource(R.drawable.bg_point);
							linear_points.addView(iv_icon);
							arr_icons[i] = iv_icon;
							// The tag is the dot's image index, read back in the click handler
							// below.
							iv_icon.setTag(i);
							iv_icon.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									int tag = (Integer) v.getTag();
									// 跳转到本轮中的某一张图片
									int current = vp_viewPger.getCurrentItem();
									// Stays in the current round. With 3 images, current
									// 1073741825 and tag 1: 1073741825 - 2 + 1 = 1073741824, which
									// is image 1.
									vp_viewPger.setCurrentItem(current - current % list.size() + tag);
								}
							});
						}

						// Dot 0 starts disabled because the start position maps to image 0.
						arr_icons[0].setEnabled(false);
						vp_viewPger.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

							@Override
							public void onPageSelected(int position) {
								for (int i = 0; i < arr_icons.length; i++) {
									arr_icons[i].setEnabled(true);
								}
								// Position modulo the count gives the image index; 1073741824 % 3
								// = 1 selects the second dot and caption.
								arr_icons[position % arr_icons.length].setEnabled(false);
								photo_info.setText(list.get(position % list.size()).getAdvertName());
							}

							@Override
							public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

							}

							@Override
							public void onPageScrollStateChanged(int state) {

							}
						});
						// 只启动一次自动轮播
						if (onlyone) {
							autoPlay();
							onlyone = false;
						}
						// Added before setAdapter below, because older ListViews accept header
						// views only before an adapter is set.
						listView.addHeaderView(header);
						First = false;
					}
				}
				topList = articles;
				// A new adapter because topList now refers to the reply's list, not the one the
				// old adapter held.
				adapter = new NewsItemAdapter(getActivity(), topList);
				listView.setAdapter(adapter);
				pullToRefreshListView.onRefreshComplete(); // 结束 下拉刷新
				break;
			case ADD_REFRESH:
				// 如果是上啦刷新
				List<NewsInforBean.Information> moreArticles = ((NewsInforBean) msg.obj).getData().getInformation();
				// 没有更多数据时页码回退
				if (moreArticles.size() < 1) {
					// The empty page is not counted, so the next pull-up asks for the same page
					// again.
					mPageNum = mPageNum - 1;
				}
				topList.addAll(moreArticles);
				// topList already holds the appended articles; the adapter is pointed at it to
				// redraw.
				adapter.setData(topList);
				pullToRefreshListView.onRefreshComplete(); // 结束 上拉刷新
				break;
			default:
				break;
			}
		};
	};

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
			// All values are sent as strings, including the page size and number.
			json.put("categoryId", ID);
			json.put("pageSize", "15");
			json.put("pageNumber", "" + mPageNum);
			StringEntity stringEntity = new StringEntity(json.toString());
			params.setBodyEntity(stringEntity);
		} catch (Exception e) {
			e.printStackTrace();
		}
		httpUtils.send(HttpRequest.HttpMethod.POST, UrlUtils.NEWS_INFOR,
				params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						if (getActivity() == null) return; // the tab was left before the reply
						Toast.makeText(getActivity(), "网络请求失败", Toast.LENGTH_SHORT).show();
						if (!FLAG) {
							// pageNumber回退
							mPageNum = mPageNum - 1;
						}
						// 关闭刷新
						pullToRefreshListView.onRefreshComplete();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						if (getActivity() == null) return; // the tab was left before the reply
						String data = responseInfo.result;
						Log.e(NewsFragment.this.data.getCategory() + "返回数据==", data);

						if (data != null) {
							Gson gson = new Gson();
							NewsInforBean bean = gson.fromJson(data, NewsInforBean.class);
							if (bean.getResult().equals("success")) {
								Message message = Message.obtain();
								// A first load that returns no articles leaves topList empty, so
								// the next reply is handled as REFRESH again.
								if (topList.size() < 1) {
									message.what = REFRESH;
								} else {
									message.what = ADD_REFRESH;
								}
								message.obj = bean;
								handler.sendMessage(message);
							} else {
								Toast.makeText(getActivity(), "获取数据失败", Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(getActivity(), "获取数据失败", Toast.LENGTH_SHORT).show();
						}
					}
				});

	}

	/**
	 * Background loop that advances the banner one page every 4000 ms. The page change is posted
	 * to the pager so it runs on the UI thread. The loop ends once getActivity() returns null
	 * after the fragment detaches.
	 */
	private void autoPlay() {
		thread = new Thread() {
			public void run() {
				while (getActivity() != null) {
					try {
						Thread.sleep(4000);
						vp_viewPger.post(new Runnable() {
							@Override
							public void run() {
								// Adding 1 cycles through the images, because the shown image is
								// position modulo the image count.
								vp_viewPger.setCurrentItem(vp_viewPger.getCurrentItem() + 1);
							}
						});
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			};
		};
		thread.start();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// Only calls the superclass; page visibility does not trigger any loading here.
		super.setUserVisibleHint(isVisibleToUser);
	}
}
