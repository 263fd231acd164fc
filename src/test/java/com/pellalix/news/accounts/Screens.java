/*
 * Starts the app logged out and opens the login screen, as the accounts tests need before each
 * flow.
 */
package com.pellalix.news.accounts;

import static com.pellalix.news.TestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.pellalix.news.MainActivity;
import com.pellalix.news.TestSupport;
import com.pellalix.news.aview.Login_regrist_Activity;
import com.pellalix.news.view.MyCookieStore;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** What the accounts tests do on the screens: the app started, then its login screen opened, logged out. */
class Screens {

	/** the app's start, logged out */
	static MainActivity start() {
		// The server is started before any activity, so its address is already published.
		TestSupport.server();
		// Clearing the shared session makes each test start logged out. Waits on cookieStore then
		// succeed only after a new login.
		MyCookieStore.cookieStore = null;
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	static Login_regrist_Activity openLogin() {
		// MainActivity is built first, then the login screen is built directly rather than reached
		// from the home screen.
		start();
		return Robolectric.buildActivity(Login_regrist_Activity.class).setup().get();
	}






}
