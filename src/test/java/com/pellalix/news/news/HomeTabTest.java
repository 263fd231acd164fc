/*
 * Checks the home tab against the test server: the advert banner and its dots, the bottom advert
 * tiles and the web page they open, the buttons that need a login, and the daily sign-in.
 * Logged-out cases set MyCookieStore.cookieStore to null. The single-advert test removes adverts
 * with Steps.withoutAdverts and puts the full copy back in a finally block, so later tests see the
 * whole data.
 */
package com.pellalix.news.news;

import static com.pellalix.news.TestSupport.waitFor;
import static com.pellalix.news.TestSupport.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pellalix.news.MainActivity;
import com.pellalix.news.R;
import com.pellalix.news.SendPersonActivity;
import com.pellalix.news.TestSupport;
import com.pellalix.news.aview.AdvertPageThrid;
import com.pellalix.news.aview.Login_regrist_Activity;
import com.pellalix.news.view.MyCookieStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;
import standin.Store;

/** The home tab: adverts, their pages, the buttons, the daily sign-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

	@Test
	public void showsTheAdvertsOpensTheirPagesAndAsksALoggedOutUserToLogIn() {
		StandInServer server = TestSupport.server();
		MyCookieStore.cookieStore = null;
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ViewPager banner = (ViewPager) main.findViewById(R.id.home_viewpager);
		LinearLayout points = (LinearLayout) main.findViewById(R.id.points);
		TextView text3 = (TextView) main.findViewById(R.id.bottom_text3);
		// The banner adapter and the third tile's text both come from the adverts data, so the
		// test waits on both before counting dots.
		waitFor(() -> banner.getAdapter() != null && "旅游出行".equals(text3.getText().toString()));
		// The three dots match the banner adverts. setCurrentItem(4) enables dot 1, which is
		// consistent with the page index being taken modulo 3 (4 mod 3 = 1).
		assertEquals(3, points.getChildCount());
		banner.setCurrentItem(4);
		assertTrue(points.getChildAt(1).isEnabled());
		assertFalse(points.getChildAt(0).isEnabled());

		main.findViewById(R.id.bottom_pic3).performClick();
		Intent page = next(main);
		assertEquals(AdvertPageThrid.class.getName(), page.getComponent().getClassName());
		AdvertPageThrid web = Robolectric.buildActivity(AdvertPageThrid.class, page).setup().get();
		// The advert page's WebView is the first child of base_content. The URL it loads carries
		// the id 302 of the tapped advert.
		WebView view = (WebView) ((FrameLayout) web.findViewById(R.id.base_content)).getChildAt(0);
		assertEquals(server.store.url("advert.html?id=302"), shadowOf(view).getLastLoadedUrl());

		main.findViewById(R.id.ll_shop_red).performClick();
		// The shop button only shows a toast and starts nothing.
		assertEquals("正在装修中，敬请期待", ShadowToast.getTextOfLatestToast());
		// When logged out, each of these three buttons starts the login screen instead of its own
		// screen.
		for (int button : new int[] {R.id.ll_rob_red, R.id.ll_send_red, R.id.ll_sign_in}) {
			main.findViewById(button).performClick();
			assertEquals(Login_regrist_Activity.class.getName(), next(main).getComponent().getClassName());
		}
	}

	@Test
	public void withOneBottomAdvertATapOnTheThirdOpensNothing() {
		// The pattern matches only ids 302 and 303; the matching adverts are removed, and seed
		// keeps the full list.
		JsonArray seed = Steps.withoutAdverts(ad -> Store.str(ad, "id").matches("30[23]"));
		try {
			MyCookieStore.cookieStore = null;
			MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
			TextView text2 = (TextView) main.findViewById(R.id.bottom_text2);
			// Waiting for the second tile's text ensures the adverts have loaded before the tap.
			waitFor(() -> "本地美食".equals(text2.getText().toString()));
			main.findViewById(R.id.bottom_pic4).performClick();
			// No started intent means the tap opened nothing.
			assertNull(shadowOf(main).getNextStartedActivity());
		} finally {
			// JsonObject.add replaces the existing "adverts" member with the full copy.
			TestSupport.server().store.data.add("adverts", seed);
		}
	}

	@Test
	public void signsInOnceADaySendsAndSwitchesToTheGrabTab() {
		JsonObject member = TestSupport.loginNewMember("0");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.ll_sign_in).performClick();
		waitFor(() -> "签到成功".equals(ShadowToast.getTextOfLatestToast()));
		main.findViewById(R.id.ll_sign_in).performClick();
		waitFor(() -> "今日已签到".equals(ShadowToast.getTextOfLatestToast()));
		// Counts this member's changeType 2 records in the server's store. A count of one proves
		// the second tap wrote no record.
		long signIns = TestSupport.server().store.integrals.stream()
				.filter(r -> Store.str(r, "memberId").equals(Store.str(member, "id")) && Store.str(r, "changeType").equals("2"))
				.count();
		assertEquals(1, signIns);

		main.findViewById(R.id.ll_send_red).performClick();
		Intent send = next(main);
		assertEquals(SendPersonActivity.class.getName(), send.getComponent().getClassName());
		// The send button passes type "0" to SendPersonActivity.
		assertEquals("0", send.getStringExtra("type"));
		main.findViewById(R.id.ll_rob_red).performClick();
		// The grab button starts no screen; instead it checks the main radio group's grab tab.
		assertEquals(R.id.rb_robred, ((RadioGroup) main.findViewById(R.id.rg_radiogroup)).getCheckedRadioButtonId());
	}
}
