/*
 * Opens the article screen with the same extras a news row sends (id, title and categoryId). It
 * checks the title, the page URL built from UrlUtils.URL_HEAD plus the id, and the list of pushed
 * news for the category. Tapping the first pushed item must open another article screen, for id 19
 * in the same category 2.
 */
package com.pellalix.news.news;

import static com.pellalix.news.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.pellalix.news.NewsDetailActivity;
import com.pellalix.news.R;
import com.pellalix.news.TestSupport;
import com.pellalix.news.utils.UrlUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The article screen, opened as a news row opens it. */
@RunWith(RobolectricTestRunner.class)
public class NewsDetailTest {

	@Test
	public void showsTheArticlePageAndItsCategorysPushedNews() {
		TestSupport.server();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class)
				.putExtra("id", "18").putExtra("title", "手机动态：手机行业观察").putExtra("categoryId", "2");
		NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
		assertEquals("手机动态：手机行业观察", ((TextView) detail.findViewById(R.id.news_detail_title)).getText().toString());
		WebView page = (WebView) detail.findViewById(R.id.news_detail_web);
		// The loaded URL is the prefix with the id "18" appended, and nothing else.
		assertEquals(UrlUtils.URL_HEAD + "18", shadowOf(page).getLastLoadedUrl());

		ListView pushed = (ListView) detail.findViewById(R.id.news_detail_push);
		waitFor(() -> pushed.getAdapter() != null);
		// The pushed list arrives from the server, so its adapter is awaited before the three
		// items are counted.
		assertEquals(3, pushed.getAdapter().getCount());
		Steps.tap(pushed, 0);
		Intent next = TestSupport.next(detail);
		// A pushed item opens another NewsDetailActivity, so the screen starts itself again with
		// new extras.
		assertEquals(NewsDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("19", next.getStringExtra("id"));
		assertEquals("2", next.getStringExtra("categoryId"));
	}
}
