/*
 * Shared gestures for the news tests. They run the main looper for frames, force a layout, pull a
 * PullToRefreshListView with synthetic touch events, find and tap rows by item position, and take
 * adverts out of the server's data for a while. pull and row both call layout, so a position set
 * by setSelection is applied before the next event or child lookup.
 */
package com.pellalix.news.news;

import static com.pellalix.news.TestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pellalix.news.TestSupport;

import java.time.Duration;
import java.util.function.Predicate;

/** What the news tests do on the screens: let frames run, pull lists, find rows. */
class Steps {

	/** lets the screen draw its next frames (scrolling), then lays the window out */
	static void frames() {
		// Advances the main looper's clock by 500 ms, running everything posted within that span,
		// scroll animations included.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	/** lays the whole window out again, as the next frame would */
	static void layout(View any) {
		View root = any.getRootView();
		// Measures the root exactly at its current size and lays it out at its current bounds, so
		// pending selection changes take effect without resizing the window.
		root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
		root.layout(root.getLeft(), root.getTop(), root.getRight(), root.getBottom());
	}

	/** takes the stand-in's adverts that match out of its data; gives back all of them, to put back after */
	static JsonArray withoutAdverts(Predicate<JsonObject> which) {
		JsonArray adverts = TestSupport.server().store.data.getAsJsonArray("adverts");
		// The copy is taken before anything is removed, so the caller restores the full list.
		// asList is a live view of the array, so removeIf changes the server's data itself.
		JsonArray seed = adverts.deepCopy();
		adverts.asList().removeIf(ad -> which.test(ad.getAsJsonObject()));
		return seed;
	}

	/** the list's own rows, without the list's header and footer views */
	static ListAdapter rows(ListView list) {
		ListAdapter a = list.getAdapter();
		// ListView wraps its adapter in a HeaderViewListAdapter once header or footer views exist;
		// unwrapping it makes counts cover data rows only.
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	/** a finger pulls the list down from its top (reload) or up from its end (more) */
	static void pull(PullToRefreshListView ptr, boolean up) {
		ListView list = ptr.getRefreshableView();
		// the list's own loading header and footer (first and last) cannot be selected
		list.setSelection(up ? list.getCount() - 2 : 1);
		layout(ptr);
		float x = ptr.getWidth() / 2f;
		// The finger starts 5 px inside the edge it comes from. Pulling up on a height of 800, it
		// moves from 795 to 5.
		float from = up ? ptr.getHeight() - 5 : 5;
		float to = up ? 5 : ptr.getHeight() - 5;
		long t = SystemClock.uptimeMillis();
		touch(ptr, t, MotionEvent.ACTION_DOWN, x, from);
		for (int i = 1; i <= 20; i++) {
			// Twenty evenly spaced moves; from 795 to 5, each step covers 39.5 px.
			touch(ptr, t, MotionEvent.ACTION_MOVE, x, from + (to - from) * i / 20);
		}
		touch(ptr, t, MotionEvent.ACTION_UP, x, to);
		// Frames run after the finger lifts so the refresh it triggered can start its load.
		frames();
	}

	private static void touch(View v, long downTime, int action, float x, float y) {
		// Down time stays at t while the event time is the current uptime, so all events form one
		// gesture. Each event is recycled after dispatch.
		MotionEvent e = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	/** the row view that shows the list's item at this position (scrolled into view) */
	static View row(ListView list, int position) {
		int at = position + list.getHeaderViewsCount();
		list.setSelection(at);
		layout(list);
		// The child index is the adapter position minus the first visible position. For example,
		// position 3 with one header is adapter position 4; if the list shows from position 2, it
		// is child 2.
		return list.getChildAt(at - list.getFirstVisiblePosition());
	}

	/** taps a row as a finger does: the row's own click, else the list's item click */
	static void tap(ListView list, int position) {
		View row = row(list, position);
		// performClick returns false when the row has no click listener. The list's item click is
		// then fired with the adapter position and that item's id.
		if (!row.performClick()) {
			int at = position + list.getHeaderViewsCount();
			list.performItemClick(row, at, list.getItemIdAtPosition(at));
		}
	}

}
