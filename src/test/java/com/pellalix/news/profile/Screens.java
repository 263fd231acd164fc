/*
 * Shared steps for the profile tests. login creates a fresh member and a main screen with the me
 * tab shown, profile opens CenterInfo from it, and the other helpers take pending result requests,
 * return an editor's result and find the latest popup. The member field is replaced on every
 * login, so tests read it only after login or openProfile.
 */
package com.pellalix.news.profile;

import static com.pellalix.news.TestSupport.click;
import static com.pellalix.news.TestSupport.next;
import static com.pellalix.news.TestSupport.open;
import static com.pellalix.news.TestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pellalix.news.MainActivity;
import com.pellalix.news.R;
import com.pellalix.news.TestSupport;
import com.pellalix.news.center_info.activity.CenterInfo;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

/** What the profile tests do on the screens: a member logged in, the me tab, its profile entry. */
class Screens {
	/**
	 * The record of the member logged in last; tests add properties to it and read stored values
	 * back from it.
	 */
	static JsonObject member;

	/** logs a new member in and opens the me tab */
	static MainActivity login(String memberType) {
		member = TestSupport.loginNewMember(memberType);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		click(main, R.id.rb_my);
		// Waits until the me tab's layout exists, because clicking my_info before then would find
		// no view.
		waitFor(() -> main.findViewById(R.id.my_info) != null);
		return main;
	}

	/** the me tab's profile entry opens CenterInfo */
	static CenterInfo profile(MainActivity main) {
		click(main, R.id.my_info);
		// CenterInfo is built from the intent the main screen started, so it gets that intent's
		// extras.
		return open(CenterInfo.class, next(main));
	}

	static CenterInfo openProfile(String memberType) {
		return profile(login(memberType));
	}






	/**
	 * Removes the request from the activity's queue, so each call returns the next pending
	 * request, or null if none is pending.
	 */
	static IntentForResult nextForResult(Activity a) {
		return shadowOf(a).getNextStartedActivityForResult();
	}

	/** the editor opened for a result, once it has finished, hands its result back */
	static void back(Activity from, IntentForResult request, Activity editor) {
		// The editor finishes asynchronously after OK, and its result code and intent are read
		// only once it is finishing.
		waitFor(editor::isFinishing);
		shadowOf(from).receiveResult(request.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
	}

	static PopupWindow popup() {
		// Returns the latest popup shown anywhere in the application, so it serves popups from any
		// screen; it is null until one has been shown.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}


}
