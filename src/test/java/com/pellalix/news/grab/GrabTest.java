/*
 * Drives the grab tab of MainActivity under Robolectric with a new member logged in, and checks
 * several things: the pager of envelope pages, the status of each row, the grab popup, the sender
 * and sold-out screens, the member's own grabs with share income, and how each list ends its
 * loading when GrabRoutes refuses lists. Each test opens the tab through grabTab, picks a page
 * with page, and finds an envelope's row by its redEnveCode with row. It then follows each started
 * activity with next and open. waitFor polls until the background answers have reached the views.
 * Changes to the Store's shared lists are made while holding the store's lock.
 */
package com.pellalix.news.grab;

import static com.pellalix.news.TestSupport.next;
import static com.pellalix.news.TestSupport.open;
import static com.pellalix.news.TestSupport.text;
import static com.pellalix.news.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pellalix.news.AdActivity;
import com.pellalix.news.CompanyActivity;
import com.pellalix.news.DetailActivity;
import com.pellalix.news.MainActivity;
import com.pellalix.news.NonLeftDetailActivity;
import com.pellalix.news.PopActivity;
import com.pellalix.news.R;
import com.pellalix.news.TestSupport;
import com.pellalix.news.bean.RobList;
import com.pellalix.news.robdetail.RobActivity;
import com.pellalix.news.robdetail.RobDetailActivity;
import com.pellalix.news.robdetail.ShareDetailActivity;
import com.pellalix.news.robdetail.ShareDetailMoreActivity;
import com.pellalix.news.utils.UrlUtils;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalTime;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.GrabRoutes;
import standin.Store;

/** The grab tab and the screens behind it, for a member logged in, against the seed envelopes of the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GrabTest {
	/**
	 * The shared record lists behind the app's requests; tests add envelopes and grabs to it and
	 * read results back from it.
	 */
	private Store store;
	/**
	 * The logged-in member's record; tests read its id and balances to see what a request changed
	 * on the Store side.
	 */
	private JsonObject member;
	/**
	 * Drives MainActivity's lifecycle; pause().resume() plays a return to the list, which makes
	 * the pages reload.
	 */
	private ActivityController<MainActivity> controller;
	private MainActivity main;

	/**
	 * Runs before every test, so each starts from MainActivity with a member who is already logged
	 * in.
	 */
	@Before
	public void login() {
		store = TestSupport.server().store;
		member = TestSupport.loginNewMember("0");
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		main = controller.get();
		// getNextStartedActivity removes each intent as it reads it, so this empty loop drains
		// whatever the login started; afterwards next(main) returns only what the test itself
		// opens.
		while (shadowOf(main).getNextStartedActivity() != null) {
			// what the login started
		}
	}

	@Test
	public void browsesPersonalMerchantAndHourSlotEnvelopesPageByPage() {
		// Eleven copies of R1002, coded B8-0 to B8-10 and dated today at 08:00, give the 8:00 page
		// one row more than its first load of 10 shows.
		for (int i = 0; i < 11; i++) { // merchants' envelopes of today's 8:00 slot
			JsonObject e = envelope("R1002").deepCopy();
			e.addProperty("redEnveCode", "B8-" + i);
			e.addProperty("sendRedEnveDate", LocalDate.now() + " 08:00:00");
			synchronized (store) {
				store.envelopes.add(e);
			}
		}
		ViewPager pager = grabTab();
		// Page 0 lists personal envelopes, page 1 merchants' envelopes, and pages 2 to 9 the hour
		// slots; page 2 is 8:00 and page 9 is 22:00.
		assertEquals(2 + 8, pager.getAdapter().getCount());
		assertEquals("22:00", pager.getAdapter().getPageTitle(9));
		Fragment person = page(pager, 0);
		assertEquals("开抢了", label(row(person, "R1005")));
		assertEquals("已抢光", label(row(person, "R1006")));
		assertEquals("100.00", text(row(person, "R1005"), R.id.price_)); // 0.50 each, 200 of them
		assertEquals("开抢了", label(row(page(pager, 1), "R1001")));
		// The 22:00 label follows the wall clock: before 22:00 that slot has not opened yet, so
		// the row reads as about to start.
		assertEquals(LocalTime.now().getHour() < 22 ? "即将\n开始" : "开抢了", label(row(page(pager, 9), "R1003")));

		Fragment eight = page(pager, 2);
		// Only 10 of the 11 rows come with the first load; the eleventh waits for a pull up.
		assertEquals(10, rows(eight).getCount());
		pull(eight, true);
		waitFor(() -> rows(eight).getCount() > 10);
		controller.pause().resume(); // back from elsewhere: the first page, once
		// A resume reloads only the first page, so the appended row is dropped and the count goes
		// back to 10.
		waitFor(() -> rows(eight).getCount() == 10);
		pull(eight, true);
		waitFor(() -> rows(eight).getCount() > 10);
		// A pull down from the start refreshes to the first page, which again ends at 10 rows.
		pull(eight, false);
		waitFor(() -> rows(eight).getCount() == 10);
	}

	@Test
	public void grabsAnOpenEnvelopeThenItsRowShowsItGrabbed() {
		Fragment person = page(grabTab(), 0);
		// leftcount is read before the grab so that the drop of exactly one can be checked after
		// the list reloads.
		int left = Integer.parseInt(text(row(person, "R1005"), R.id.leftcount));
		PopActivity pop = pop(tap(row(person, "R1005")));
		assertEquals("小红", text(pop, R.id.name));
		assertTrue(pop.getWindow().isFloating()); // a popup over the list
		pop.findViewById(R.id.company_rob).performClick();
		// The grab's answer starts RobDetailActivity and passes the grabbed amount as robmoney.
		Intent grabbed = next(pop);
		assertEquals("0.50", grabbed.getStringExtra("robmoney")); // mode "0": redEnveMoney each
		RobDetailActivity detail = open(RobDetailActivity.class, grabbed);
		waitFor(() -> text(detail, R.id.robmoney).equals("0.50"));
		assertEquals("大家好", text(detail, R.id.instruction));
		// The Store credits the member's red-envelope balance with the amount grabbed, so one grab
		// of 0.50 leaves it at 0.50.
		assertEquals("0.50", Store.str(member, "accoRedEnve"));

		controller.pause().resume(); // back in the list
		// The row changes only after a reload, so the wait covers the list's new request.
		waitFor(() -> label(row(person, "R1005")).equals("已抢过"));
		assertEquals(left - 1, Integer.parseInt(text(row(person, "R1005"), R.id.leftcount)));
	}

	@Test
	public void refusesASecondGrabAndASoldOutEnvelope() {
		View row = row(page(grabTab(), 1), "R1002");
		// Both popups are opened before either one grabs, so both pass the isAbleGrabRedEnve
		// check; the second learns of the first grab only when it submits its own.
		PopActivity first = pop(tap(row));
		PopActivity second = pop(tap(row));
		first.findViewById(R.id.company_rob).performClick();
		assertEquals(RobDetailActivity.class.getName(), next(first).getComponent().getClassName());
		second.findViewById(R.id.company_rob).performClick();
		// On a refusal the popup shows the reason in slow and hides the grab button, in place of
		// opening the detail.
		waitFor(() -> second.findViewById(R.id.slow).getVisibility() == View.VISIBLE);
		assertEquals("您已经抢过这个红包了", text(second, R.id.slow));
		assertEquals(View.GONE, second.findViewById(R.id.company_rob).getVisibility());

		// sold out since the list was shown
		PopActivity soldOut = pop(new Intent(main, PopActivity.class).putExtra("code", "R1006").putExtra("name", "小明"));
		assertEquals("手慢了，红包已抢光", text(soldOut, R.id.slow));
		// look opens the screen listing who grabbed the envelope, keyed by the code it is given.
		soldOut.findViewById(R.id.look).performClick();
		assertEquals("R1006", next(soldOut).getStringExtra("code"));
	}

	@Test
	public void showsTheSenderItsAdvertAndWhoEmptiedASoldOutEnvelope() {
		Fragment person = page(grabTab(), 0);
		// The sender's circle opens DetailActivity about the sender, not the grab popup.
		row(person, "R1005").findViewById(R.id.circle).performClick();
		DetailActivity detail = open(DetailActivity.class, next(main));
		waitFor(() -> text(detail, R.id.name).equals("小红"));
		// Idling lets layout run, so the widths and offsets read below are not still zero.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		View card = detail.findViewById(R.id.bigo);
		View photo = detail.findViewById(R.id.photo);
		// the sender's photo sits in the middle of the card
		assertEquals(card.getWidth() / 2, ((View) photo.getParent()).getLeft() + photo.getLeft() + photo.getWidth() / 2, 1);
		assertEquals("大家好", text(detail, R.id.instruction));
		// R1005 carries its own advert, so look_more is shown, and it opens that advert's web page
		// in CompanyActivity.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.look_more).getVisibility());
		detail.findViewById(R.id.look_more).performClick();
		CompanyActivity web = open(CompanyActivity.class, next(detail));
		assertEquals(store.url("grab_wap.html"), web.getIntent().getStringExtra("webUrl"));

		row(person, "R1004").findViewById(R.id.circle).performClick(); // no advert of its own: the default one
		DetailActivity plain = open(DetailActivity.class, next(main));
		// The click listener is set only after the detail has loaded, so the wait is on the
		// listener and not on a text.
		waitFor(() -> plain.findViewById(R.id.big).hasOnClickListeners());
		plain.findViewById(R.id.big).performClick();
		assertEquals(store.url("grab_wap.html"), next(plain).getStringExtra("webUrl"));
		// The next PHOTODETURL request gets an error page once; the screen must still close its
		// loading and show the failure toast.
		TestSupport.errorPageOnce(UrlUtils.PHOTODETURL);
		row(person, "R1005").findViewById(R.id.circle).performClick(); // an error page closes the loading
		open(DetailActivity.class, next(main));
		waitFor(() -> "网络请求失败".equals(ShadowToast.getTextOfLatestToast()));

		// Tapping a sold-out row opens the screen of who emptied it, not the popup, and passes the
		// envelope's total as totalMoney.
		Intent soldOut = tap(row(person, "R1006"));
		assertEquals("3.00", soldOut.getStringExtra("totalMoney"));
		NonLeftDetailActivity who = open(NonLeftDetailActivity.class, soldOut);
		// Both the elapsed time and the three grab rows arrive with the same answer, so the wait
		// holds until both are shown.
		waitFor(() -> text(who, R.id.nontime).equals("1天2小时30分15秒") && rows(who, R.id.pulllistview).getCount() == 3);
		assertEquals("小明", text(who, R.id.name));
		assertEquals("3.00", text(who, R.id.price));
		assertEquals("3", text(who, R.id.robIn));
	}

	@Test
	public void listsMyGrabsTheirSumAndMyShareIncome() {
		String me = Store.str(member, "id");
		// Share cuts in these grabs: divideMoney1 goes to the direct sharer (upperShareUser) and
		// divideMoney2 goes to that sharer's own sharer.
		synchronized (store) { // R1004 grabbed by me, by 小红 through my share, by 好味餐厅 through hers
			store.grabs.add(grab(me, "2.00", "null", "0.00", "0.00"));
			store.grabs.add(grab("3", "0.80", me, "0.20", "0.00"));
			store.grabs.add(grab("1", "1.10", "3", "0.40", "0.10"));
		}
		main.findViewById(R.id.rb_my).performClick();
		// The my tab builds its views only when it is shown, so my_rob exists only after the
		// click.
		waitFor(() -> main.findViewById(R.id.my_rob) != null);
		main.findViewById(R.id.my_rob).performClick();
		RobActivity grabs = open(RobActivity.class, next(main));
		// The sum counts only the member's own grab, 2.00, and the list holds that one row.
		waitFor(() -> text(grabs, R.id.rob_money).equals("2.00") && rows(grabs, R.id.listview).getCount() == 1);
		// Position 1 is the first data row, because the list's loading header takes position 0.
		list(grabs, R.id.listview).performItemClick(null, 1, 1);
		RobDetailActivity detail = open(RobDetailActivity.class, next(grabs));
		// Share income is 0.20 (divideMoney1 of member 3's grab through my share) plus 0.10
		// (divideMoney2 of member 1's grab through member 3's share), which makes 0.30.
		waitFor(() -> text(detail, R.id.share_money).equals("0.30"));
		assertEquals("2.00", text(detail, R.id.robmoney));

		detail.findViewById(R.id.sharedetail).performClick();
		ShareDetailActivity share = open(ShareDetailActivity.class, next(detail));
		waitFor(() -> rows(share, R.id.pullrefreshlistView).getCount() == 1);
		// The share list shows only grabs made directly through my share: member 3's 0.80 grab,
		// with my cut of 0.20.
		assertEquals("0.80元\n分成0.20元", text(rows(share, R.id.pullrefreshlistView).getView(0, null, null), R.id.senditem_money));
		list(share, R.id.pullrefreshlistView).performItemClick(null, 1, 1);
		Intent friend = next(share);
		// Tapping a friend passes that friend's member id, 3, on to the next screen.
		assertEquals("3", friend.getStringExtra("shareMid"));
		ShareDetailMoreActivity more = open(ShareDetailMoreActivity.class, friend);
		// Member 3's first-level income is the 0.40 divideMoney1 of member 1's grab; member 3 has
		// no second-level income here, so second is 0.00.
		waitFor(() -> text(more, R.id.totalmoney).equals("0.40") && rows(more, R.id.pullrefreshlistView).getCount() == 1);
		assertEquals("0.40", text(more, R.id.first));
		assertEquals("0.00", text(more, R.id.second));
		// In a friend's list the row shows the grab with my second-level cut, 0.10, and not the
		// friend's 0.40.
		assertEquals("1.10元\n分成0.10元", text(rows(more, R.id.pullrefreshlistView).getView(0, null, null), R.id.senditem_money));
	}

	@Test
	public void aRefusedListEndsItsLoadingAndTheNextPullLoadsThePageItMissed() {
		// Twenty copies of R1004, coded P-0 to P-19, push the personal list past its first page.
		synchronized (store) { // a second page of personal envelopes
			for (int i = 0; i < 20; i++) {
				JsonObject e = envelope("R1004").deepCopy();
				e.addProperty("redEnveCode", "P-" + i);
				store.envelopes.add(e);
			}
		}
		try {
			ViewPager pager = grabTab();
			Fragment person = page(pager, 0);
			// The first load stops at 20 rows and leaves the rest for a second page.
			assertEquals(20, rows(person).getCount());
			GrabRoutes.refuseLists = true;
			pull(person, true); // refused: the pull ends
			// Even when the request is refused, the pull must stop refreshing, or the list would
			// stay locked in its loading state.
			waitFor(() -> !ptr(person).isRefreshing());
			GrabRoutes.refuseLists = false;
			pull(person, true); // the second page, not the third
			waitFor(() -> rows(person).getCount() > 20);

			Fragment late = page(pager, 9); // 22:00
			// The refusal is left on, so that a pull down on a slot page and each of the screens
			// below must end its loading too.
			GrabRoutes.refuseLists = true;
			pull(late, false);
			waitFor(() -> !ptr(late).isRefreshing());

			open(ShareDetailMoreActivity.class, new Intent(main, ShareDetailMoreActivity.class)
					.putExtra("code", "R1004").putExtra("shareMid", Store.str(member, "id")));
			// ShareDetailMoreActivity loads behind a dialog, and under a refusal that dialog must
			// be dismissed.
			waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()); // its loading ends
			refresh(open(ShareDetailActivity.class, new Intent(main, ShareDetailActivity.class).putExtra("code", "R1004")),
					R.id.pullrefreshlistView);
			refresh(open(RobActivity.class, new Intent(main, RobActivity.class)), R.id.listview);
			refresh(open(NonLeftDetailActivity.class, new Intent(main, NonLeftDetailActivity.class).putExtra("code", "R1006")),
					R.id.pulllistview);
		} finally {
			// The store outlives this test, so the flag and the extra envelopes are undone even
			// when an assertion fails.
			GrabRoutes.refuseLists = false;
			synchronized (store) {
				store.envelopes.removeIf(e -> Store.str(e, "redEnveCode").startsWith("P-"));
			}
		}
	}

	@Test
	public void showsAMerchantsFullScreenAdvertAfterItsGrab() {
		// R1001 is a merchant's envelope on page 1 whose grab is followed by a full-screen advert.
		PopActivity pop = pop(tap(row(page(grabTab(), 1), "R1001")));
		pop.findViewById(R.id.company_rob).performClick();
		RobDetailActivity detail = open(RobDetailActivity.class, next(pop));
		// After a merchant's grab, RobDetailActivity starts AdActivity itself, passing the
		// advert's image as adUrl.
		AdActivity ad = open(AdActivity.class, next(detail));
		assertEquals(store.url("grab_full_ad.png"), ad.getIntent().getStringExtra("adUrl"));
		assertEquals("开业大吉，全场八折", text(ad, R.id.base_title));
		ad.findViewById(R.id.come).performClick();
		assertEquals(store.url("grab_wap.html"), next(ad).getStringExtra("webUrl"));
	}

	/** the grab tab, once timeSetting has answered */
	private ViewPager grabTab() {
		main.findViewById(R.id.rb_robred).performClick();
		// The pager exists before the timeSetting answer, but its adapter is set only after it, so
		// both are awaited.
		waitFor(() -> main.findViewById(R.id.grab_pager) != null
				&& ((ViewPager) main.findViewById(R.id.grab_pager)).getAdapter() != null);
		return (ViewPager) main.findViewById(R.id.grab_pager);
	}

	/** the page shown at that position, once its list has loaded */
	private Fragment page(ViewPager pager, int position) {
		pager.setCurrentItem(position);
		// The grab tab's fragment holds the pager's pages in its child fragment manager.
		Fragment tab = main.getSupportFragmentManager().findFragmentById(R.id.main_content);
		// A one-element array lets the lambda hand back the page it found, since a lambda can only
		// capture effectively final locals.
		Fragment[] page = new Fragment[1];
		waitFor(() -> {
			// FragmentPagerAdapter tags each page android:switcher:<pager id>:<position>, so this
			// finds the page at that position.
			page[0] = tab.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.grab_pager + ":" + position);
			// A page counts as loaded only once it has a row, so a page whose list stays empty
			// makes the wait time out.
			return page[0] != null && page[0].getView() != null && rows(page[0]).getCount() > 0;
		});
		return page[0];
	}

	private static PullToRefreshListView ptr(Fragment page) {
		return (PullToRefreshListView) page.getView().findViewById(R.id.pulllistview);
	}

	/**
	 * The wrapped adapter leaves out the header and footer loading views, so counts and indexes
	 * cover data rows only.
	 */
	private static ListAdapter rows(Fragment page) {
		ListView list = ptr(page).getRefreshableView();
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	/** the row of that envelope, as the list's adapter shows it */
	private static View row(Fragment page, String code) {
		ListAdapter rows = rows(page);
		for (int i = 0; i < rows.getCount(); i++) {
			if (((RobList) rows.getItem(i)).getRedEnveCode().equals(code)) {
				return rows.getView(i, null, null);
			}
		}
		throw new AssertionError(code + " is not listed");
	}

	private static String label(View row) {
		return text(row, R.id.rob);
	}

	/** taps the row: the screen it opens */
	private Intent tap(View row) {
		row.findViewById(R.id.redphoto).performClick();
		return next(main);
	}

	/** the grab popup, once isAbleGrabRedEnve has answered */
	private static PopActivity pop(Intent intent) {
		PopActivity pop = open(PopActivity.class, intent);
		waitFor(() -> pop.findViewById(R.id.company_rob).hasOnClickListeners()
				|| pop.findViewById(R.id.slow).getVisibility() == View.VISIBLE);
		return pop;
	}

	/** a pull down (from the start) or up (from the end) of the list, shown first at that end, as a finger does */
	private static void pull(Fragment page, boolean up) {
		pull(ptr(page), up);
	}

	private static void pull(PullToRefreshListView ptr, boolean up) {
		ListView list = ptr.getRefreshableView();
		list.setSelection(up ? list.getCount() - 2 : 0); // the last row, or the first (the loading views are not selectable)
		// Idling lets the selection scroll settle before the touch events arrive.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// Each swipe is a down, then 40 moves of 20 pixels (800 in all, upward from y 300 or
		// downward from y 50), then an up, the whole swipe spread over one second.
		for (int swipe = 0; swipe < 2; swipe++) {
			long down = SystemClock.uptimeMillis();
			float y = up ? 300 : 50;
			ptr.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, y, 0));
			for (int i = 1; i <= 40; i++) {
				y += up ? -20 : 20;
				ptr.dispatchTouchEvent(MotionEvent.obtain(down, down + 20 * i, MotionEvent.ACTION_MOVE, 100, y, 0));
			}
			ptr.dispatchTouchEvent(MotionEvent.obtain(down, down + 1000, MotionEvent.ACTION_UP, 100, y, 0));
			// Two seconds of idling let the release animation run and any load it started be
			// posted.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		}
	}

	/** a pull down of that screen's list, till its refresh ends */
	private static void refresh(Activity a, int id) {
		PullToRefreshListView ptr = (PullToRefreshListView) a.findViewById(id);
		pull(ptr, false);
		// Only the refresh ending is awaited, so a refused answer passes as long as the refresh
		// stops.
		waitFor(() -> !ptr.isRefreshing());
	}

	private static ListView list(Activity a, int id) {
		return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
	}

	private static ListAdapter rows(Activity a, int id) {
		return ((HeaderViewListAdapter) list(a, id).getAdapter()).getWrappedAdapter();
	}





	/**
	 * Returns the Store's own record, not a copy, so callers deepCopy before changing it; returns
	 * null for an unknown code.
	 */
	private JsonObject envelope(String code) {
		for (JsonObject e : store.envelopes) {
			if (Store.str(e, "redEnveCode").equals(code)) {
				return e;
			}
		}
		return null;
	}

	/** a grab of R1004 by that member, through the share of upperShareUser, with the sharers' cuts */
	private static JsonObject grab(String memberId, String amount, String sharer, String cut1, String cut2) {
		// Every grab built here is of R1004 and stamped with the Store's current time.
		JsonObject g = new JsonObject();
		g.addProperty("redEnveCode", "R1004");
		g.addProperty("memberId", memberId);
		g.addProperty("amount", amount);
		g.addProperty("time", Store.now());
		g.addProperty("upperShareUser", sharer);
		g.addProperty("divideMoney1", cut1);
		g.addProperty("divideMoney2", cut2);
		return g;
	}
}
