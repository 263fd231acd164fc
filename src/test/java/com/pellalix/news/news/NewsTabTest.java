/*
 * Tests the news tab. Categories from the server fill a tab strip and a ViewPager, and each page
 * holds a pull-to-refresh list of 15 news rows with an advert banner in its header. A row opens
 * either an article or a promoted advert page. Other tests remove the banner adverts and recreate
 * the activity, or make the categories request fail through the static NewsRoutes.failCategories
 * flag, which is always reset in finally.
 */
package com.pellalix.news.news;

import static com.pellalix.news.TestSupport.waitFor;
import static com.pellalix.news.TestSupport.next;
import static com.pellalix.news.news.Steps.pull;
import static com.pellalix.news.news.Steps.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pellalix.news.MainActivity;
import com.pellalix.news.NewsDetailActivity;
import com.pellalix.news.R;
import com.pellalix.news.TestSupport;
import com.pellalix.news.aview.HomeViewpager;
import com.pellalix.news.view.PagerSlidingTabStrip;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.NewsRoutes;
import standin.StandInServer;
import standin.Store;

/** The news tab: one tab per category, each a list loaded 15 at a time. */
@RunWith(RobolectricTestRunner.class)
public class NewsTabTest {

	/**
	 * Running frames after the tab switch lets the tab's pages attach before a test looks up their
	 * views.
	 */
	private static MainActivity openNewsTab() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.rb_news).performClick();
		Steps.frames();
		return main;
	}

	@Test
	public void listsTheCategoriesPagesThroughOneAndOpensItsRows() {
		StandInServer server = TestSupport.server();
		MainActivity main = openNewsTab();
		ViewPager pager = (ViewPager) main.findViewById(R.id.tabs_vp);
		waitFor(() -> pager.getAdapter() != null);
		LinearLayout tabs = (LinearLayout) ((PagerSlidingTabStrip) main.findViewById(R.id.tabs)).getChildAt(0);
		// The tab strip's first child holds one TextView per category, in the server's order.
		assertEquals("推荐 科技 财经", ((TextView) tabs.getChildAt(0)).getText() + " "
				+ ((TextView) tabs.getChildAt(1)).getText() + " " + ((TextView) tabs.getChildAt(2)).getText());

		PullToRefreshListView ptr = (PullToRefreshListView) main.findViewById(R.id.news_listview);
		ListView list = ptr.getRefreshableView();
		// The list and its adapter appear only after the categories load; 15 rows is the first
		// page.
		waitFor(() -> list.getAdapter() != null && rows(list).getCount() == 15);
		assertEquals("资讯轮播一", ((TextView) list.findViewById(R.id.photo_info)).getText().toString());
		ViewPager banner = (ViewPager) list.findViewById(R.id.home_viewpager);
		// The banner's start item is read instead of assumed, because tapping dot 2 must move it
		// two pages on from wherever it was.
		int first = banner.getCurrentItem();
		((LinearLayout) list.findViewById(R.id.points)).getChildAt(2).performClick(); // a dot shows its picture
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // and the banner's frames run on
		assertEquals(first + 2, banner.getCurrentItem());
		assertEquals("资讯轮播三", ((TextView) list.findViewById(R.id.photo_info)).getText().toString());
		pull(ptr, true);
		// Pulling up brings 2 more rows for 17 in all, and pulling down reloads back to the first
		// 15.
		waitFor(() -> rows(list).getCount() == 17);
		pull(ptr, false);
		waitFor(() -> rows(list).getCount() == 15);

		Steps.tap(list, 0);
		Intent detail = next(main);
		assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
		// Row 0 is article 1 of category 1, the first category's first item.
		assertEquals("1", detail.getStringExtra("id"));
		assertEquals("城市新闻：今日城市要闻第1条", detail.getStringExtra("title"));
		assertEquals("1", detail.getStringExtra("categoryId"));
		// Row 3 is a promoted item: it opens HomeViewpager with an advert URL instead of an
		// article.
		Steps.tap(list, 3);
		Intent promoted = next(main);
		assertEquals(HomeViewpager.class.getName(), promoted.getComponent().getClassName());
		assertEquals(server.store.url("advert.html?id=tg"), promoted.getStringExtra("url"));

		((TextView) tabs.getChildAt(1)).performClick();
		// Tapping the second tab moves the pager to page 1.
		assertEquals(1, pager.getCurrentItem());
	}

	/** the list of the shown category, once it has its rows' adapter */
	private static ListView news(MainActivity main) {
		PullToRefreshListView ptr = (PullToRefreshListView) main.findViewById(R.id.news_listview);
		// Returns null until both the list and its adapter exist, so waitFor can poll it through a
		// tab switch or a recreate.
		return ptr == null || ptr.getRefreshableView().getAdapter() == null ? null : ptr.getRefreshableView();
	}

	@Test
	public void withoutBannerAdvertsAndAfterARecreateTheNewsStillList() {
		// Only adverts of type 5 are removed; without them the list has no photo_info view.
		JsonArray seed = Steps.withoutAdverts(ad -> "5".equals(Store.str(ad, "type")));
		try {
			ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
			controller.get().findViewById(R.id.rb_news).performClick();
			// controller.get() is called again on every poll, because recreate replaces the
			// activity.
			waitFor(() -> news(controller.get()) != null && rows(news(controller.get())).getCount() == 15);
			assertNull(news(controller.get()).findViewById(R.id.photo_info));

			controller.recreate(); // as after a rotation: the pages come back from their saved state
			waitFor(() -> news(controller.get()) != null && rows(news(controller.get())).getCount() == 15);
		} finally {
			TestSupport.server().store.data.add("adverts", seed);
		}
	}

	@Test
	public void whenTheCategoriesFailATapOnTheErrorRetries() {
		TestSupport.server();
		MainActivity main;
		TextView error;
		// The flag is set before the tab opens so the first categories request fails. It is reset
		// in finally even if a wait fails, and the retry then runs against a working route.
		NewsRoutes.failCategories = true;
		try {
			main = openNewsTab();
			error = (TextView) main.findViewById(R.id.tv_home_error);
			waitFor(() -> error.getVisibility() == View.VISIBLE);
			assertEquals("网络请求失败", ShadowToast.getTextOfLatestToast());
		} finally {
			NewsRoutes.failCategories = false;
		}
		error.performClick();
		// The error view hides as soon as it is tapped, before the retried request answers.
		assertEquals(View.GONE, error.getVisibility());
		ViewPager pager = (ViewPager) main.findViewById(R.id.tabs_vp);
		// The retry must fill the pager with all three categories.
		waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
	}
}
