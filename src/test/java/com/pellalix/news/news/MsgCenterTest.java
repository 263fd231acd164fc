/*
 * Tests the message centre screen directly. Messages load from the test server ten to a page and
 * are paged with Steps.pull. Each message expands or collapses on a tap, which shows in the
 * content view's max lines. The second test injects one error page and then one failed request on
 * the message-list URL, and checks that the list still reaches both of its pages.
 */
package com.pellalix.news.news;

import static com.pellalix.news.TestSupport.waitFor;
import static com.pellalix.news.news.Steps.pull;
import static com.pellalix.news.news.Steps.row;
import static com.pellalix.news.news.Steps.rows;
import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pellalix.news.R;
import com.pellalix.news.TestSupport;
import com.pellalix.news.aview.MsgCenter;
import com.pellalix.news.utils.UrlUtils;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The message centre of a logged-in member. */
@RunWith(RobolectricTestRunner.class)
public class MsgCenterTest {

	private static int lines(ListView list, int position) {
		// Expansion shows as max lines: Integer.MAX_VALUE when expanded, 1 when collapsed. The
		// value is read from the row view after Steps.row scrolls it into view.
		return ((TextView) row(list, position).findViewById(R.id.msg_content)).getMaxLines();
	}

	@Test
	public void listsTheMessagesTenAPageAndATapExpandsOrCollapsesOne() {
		TestSupport.loginNewMember("1");
		MsgCenter centre = Robolectric.buildActivity(MsgCenter.class).setup().get();
		assertEquals("消息中心", ((TextView) centre.findViewById(R.id.base_title)).getText().toString());
		PullToRefreshListView ptr = (PullToRefreshListView) centre.findViewById(R.id.msg_item);
		ListView list = ptr.getRefreshableView();
		// Twelve messages: the first page has 10, a pull up adds 2, and a pull down reloads back
		// to the first 10.
		waitFor(() -> rows(list).getCount() == 10);
		pull(ptr, true);
		waitFor(() -> rows(list).getCount() == 12);
		pull(ptr, false);
		waitFor(() -> rows(list).getCount() == 10);

		Steps.tap(list, 0);
		assertEquals(Integer.MAX_VALUE, lines(list, 0));
		// Expansions are per row: expanding row 1 does not collapse row 0; only the second tap on
		// row 0 does.
		Steps.tap(list, 1);
		assertEquals(Integer.MAX_VALUE, lines(list, 1));
		Steps.tap(list, 0);
		assertEquals(1, lines(list, 0));
		pull(ptr, true); // the expanded state stays with its message while rows are reused
		waitFor(() -> rows(list).getCount() == 12);
		// Every row except 1 must be collapsed, including row 0, which its second tap collapsed.
		for (int i = 11; i >= 2; i--) {
			assertEquals(1, lines(list, i));
		}
		assertEquals(Integer.MAX_VALUE, lines(list, 1));
	}

	@Test
	public void anErrorPageOrAFailedLoadLosesNoPage() {
		TestSupport.loginNewMember("1");
		AtomicBoolean served = TestSupport.errorPageOnce(UrlUtils.GETMESSAGELIST);
		MsgCenter centre = Robolectric.buildActivity(MsgCenter.class).setup().get();
		PullToRefreshListView ptr = (PullToRefreshListView) centre.findViewById(R.id.msg_item);
		ListView list = ptr.getRefreshableView();
		// The error page must have been served before the reload, so the first load is the one
		// that received it.
		waitFor(served::get);
		// Running frames lets the screen finish handling the error page before the pull.
		Steps.frames();
		pull(ptr, false);
		waitFor(() -> rows(list).getCount() == 10);

		// The next request fails, so this pull up ends with no new rows. The test waits for
		// refreshing to stop, and the second pull must still fetch page two to reach 12.
		TestSupport.failOnce(UrlUtils.GETMESSAGELIST);
		pull(ptr, true);
		waitFor(() -> !ptr.isRefreshing());
		pull(ptr, true);
		waitFor(() -> rows(list).getCount() == 12);
	}
}
