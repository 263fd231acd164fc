package com.pellalix.news;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.pellalix.news.aview.Login_regrist_Activity;
import com.pellalix.news.utils.DesUtil;
import com.pellalix.news.view.MyCookieStore;

import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

import standin.StandInServer;
import standin.Store;

/** Starts the stand-in backend once for the JVM, and waits for the app's background replies. */
public class TestSupport {
	private static StandInServer server;
	private static final AtomicLong mobiles = new AtomicLong(19900000000L);

	public static synchronized StandInServer server() {
		if (server == null) {
			try {
				server = new StandInServer(0);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			System.setProperty("newsapp.server", server.base);
		}
		return server;
	}

	/** runs the main looper until the condition holds (replies arrive on other threads) */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** a mobile number no member has yet: 11 digits starting with 1 */
	public static String newMobile() {
		return String.valueOf(mobiles.incrementAndGet());
	}

	/**
	 * A fresh member (password "abc123") in the stand-in's store, logged in through the real login
	 * screen after MainActivity started: the session is then in MyCookieStore.cookieStore.
	 */
	public static JsonObject loginNewMember(String memberType) {
		JsonObject member = server().store.newMember(newMobile(), DesUtil.encrypt("abc123"), memberType);
		Robolectric.buildActivity(MainActivity.class).setup();
		Login_regrist_Activity login = Robolectric.buildActivity(Login_regrist_Activity.class).setup().get();
		((EditText) login.findViewById(R.id.my_et_login_phone)).setText(Store.str(member, "mobile"));
		((EditText) login.findViewById(R.id.my_et_login_psw)).setText("abc123");
		MyCookieStore.cookieStore = null;
		login.findViewById(R.id.my_tv_login).performClick();
		waitFor(() -> MyCookieStore.cookieStore != null);
		return member;
	}
}
