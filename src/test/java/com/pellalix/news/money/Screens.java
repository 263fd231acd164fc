/*
 * Shared steps for the money tests, built on TestSupport. member seeds a logged-in member's two
 * balances; meTab and account start the app and walk to a screen. follow turns the next started
 * intent into a running activity, and the list helpers read pull-to-refresh lists and page them
 * with a finger gesture. Every wait goes through TestSupport.waitFor, so anything loaded from the
 * server is polled for, not assumed.
 */
package com.pellalix.news.money;

import static com.pellalix.news.TestSupport.click;
import static com.pellalix.news.TestSupport.next;
import static com.pellalix.news.TestSupport.text;
import static com.pellalix.news.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pellalix.news.MainActivity;
import com.pellalix.news.R;
import com.pellalix.news.TestSupport;
import com.pellalix.news.center.activity.AccountAll;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** What the money tests do on the screens: a member logged in, the me tab, the screens it leads to. */
class Screens {

	/** a new member, logged in through the app, with money in its two pockets */
	static JsonObject member(String recharged, String red) {
		JsonObject m = TestSupport.loginNewMember("0");
		// The balances are written to the server's record after login, so the app only sees them
		// on its next member-info request.
		m.addProperty("accountBala", recharged);
		m.addProperty("accoRedEnve", red);
		return m;
	}

	/** the app started, its me tab shown */
	static MainActivity meTab() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The loop runs until the queue is empty, so a later next(main) returns the intent of the
		// test's own click and not a leftover.
		while (shadowOf(main).getNextStartedActivity() != null) {
			// what the login left behind
		}
		click(main, R.id.rb_my);
		// The me tab's views exist only after the tab switch has been handled, so the wait is on
		// my_account being found.
		waitFor(() -> main.findViewById(R.id.my_account) != null);
		return main;
	}

	/** the me tab's account row opens AccountAll */
	static AccountAll account() {
		MainActivity main = meTab();
		click(main, R.id.my_account);
		return follow(main, AccountAll.class);
	}

	/** the screen that this one starts next, which must be the given one, opened */
	static <T extends Activity> T follow(Activity from, Class<T> screen) {
		// The target class is asserted before the activity is built. Building it with that same
		// intent gives the new screen the extras its opener sent.
		Intent intent = next(from);
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}


	/**
	 * setText changes the field directly, with no key events, so only the text itself and its text
	 * watchers see the change.
	 */
	static void type(View v, int id, String text) {
		((TextView) v.findViewById(id)).setText(text);
	}

	static void type(Activity a, int id, String text) {
		// Looking up under the window's decor view finds ids anywhere in the screen.
		type(a.getWindow().getDecorView(), id, text);
	}



	static void waitText(Activity a, int id, String text) {
		// The text is compared on every poll, so values that arrive later from the server are
		// caught.
		waitFor(() -> text.equals(text(a, id)));
	}


	static PopupWindow popup() {
		// The latest popup the application shadow has seen. The caller must trigger the popup
		// first, otherwise an older popup or null comes back.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** types the pay password into the popup on show and commits it */
	static void payPassword(String password) {
		View pop = popup().getContentView();
		// The password goes into the popup's field before commit, because commit reads the field
		// as it stands.
		type(pop, R.id.et_xxx, password);
		pop.findViewById(R.id.btn_payway_commit).performClick();
	}

	/** the user scrolls to the end of the list and pulls it up */
	static void pullUp(PullToRefreshListView pull) {
		ListView list = pull.getRefreshableView();
		list.setSelection(list.getCount() - 2); // the last row (the footer after it is not selectable)
		// The list must have reached its end before the gesture, otherwise the drag would scroll
		// the list instead of pulling it up.
		waitFor(() -> list.getLastVisiblePosition() >= list.getCount() - 2);
		long t = SystemClock.uptimeMillis();
		// The gesture goes down at the centre, makes ten moves 30 px further up every 20 ms, then
		// lifts 300 px above the start at 240 ms. With a height of 800, y runs from 400 to 100.
		float x = pull.getWidth() / 2f;
		float y = pull.getHeight() / 2f;
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			pull.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, y - i * 30, 0));
		}
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 240, MotionEvent.ACTION_UP, x, y - 300, 0));
	}

	/** the rows of a list (without the pull-to-refresh header and footer) */
	static int rows(ListView list) {
		// With one pull header and one pull footer, an adapter count of 12 gives 10 rows.
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	static String row(ListView list, int i, int id) {
		// A fresh row view is built through the adapter instead of reading an on-screen child, so
		// rows scrolled out of view can still be read. Index i is shifted past the header views.
		View row = list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
