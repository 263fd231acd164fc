/*
 * Shared helpers for the Robolectric tests. It creates one StandInServer for the whole JVM and
 * publishes its base address as the system property newsapp.server. It also provides waitFor,
 * which idles the main looper until background replies land, plus helpers for typing, clicking,
 * reading the next started screen, toasts and one-off failing replies. Every wait and the login
 * helper go through waitFor, so a condition that never holds fails the test after 20 seconds.
 */
package com.pellalix.news;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pellalix.news.aview.Login_regrist_Activity;
import com.pellalix.news.utils.DesUtil;
import com.pellalix.news.view.MyCookieStore;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;
import standin.Store;

/** Starts the stand-in backend once for the JVM, and waits for the app's background replies. */
public class TestSupport {
	/**
	 * Created at the first server() call and kept for the rest of the JVM. Its store keeps members
	 * from earlier tests, so tests use fresh mobile numbers.
	 */
	private static StandInServer server;
	/**
	 * The first newMobile call returns 19900000001, the next 19900000002, and so on: 11 digits
	 * starting with 1, never repeated in one run.
	 */
	private static final AtomicLong mobiles = new AtomicLong(19900000000L);

	/**
	 * synchronized so two callers can't create two servers.
	 */
	public static synchronized StandInServer server() {
		if (server == null) {
			try {
				server = new StandInServer(0);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			// Set only when the server is created, so the address stays the same for the rest of
			// the JVM.
			System.setProperty("newsapp.server", server.base);
		}
		return server;
	}

	/** runs the main looper until the condition holds (replies arrive on other threads) */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			// Runs everything posted to the main thread, including callbacks that worker threads
			// posted when their replies arrived, before the condition is checked.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				// fail throws an AssertionError, which ends the loop.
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
		// The password is stored the way DesUtil encrypts it, so the real login screen's request
		// with "abc123" can match it.
		JsonObject member = server().store.newMember(newMobile(), DesUtil.encrypt("abc123"), memberType);
		Robolectric.buildActivity(MainActivity.class).setup();
		Login_regrist_Activity login = Robolectric.buildActivity(Login_regrist_Activity.class).setup().get();
		((EditText) login.findViewById(R.id.my_et_login_phone)).setText(Store.str(member, "mobile"));
		((EditText) login.findViewById(R.id.my_et_login_psw)).setText("abc123");
		// Cleared first, so the wait below succeeds only on this login's session and not on one
		// left by an earlier test.
		MyCookieStore.cookieStore = null;
		login.findViewById(R.id.my_tv_login).performClick();
		waitFor(() -> MyCookieStore.cookieStore != null);
		return member;
	}

	public static <T extends Activity> T open(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	public static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	public static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	public static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	public static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** the screen this one starts next, once it is started */
	public static Intent next(Activity a) {
		Intent[] next = new Intent[1];
		// The lambda can't assign a local variable, so the started intent is passed out through a
		// one-element array.
		waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
		return next[0];
	}

	public static void waitToast(String text) {
		// Compares against the latest toast only, so a toast with the same text left from an
		// earlier step would end the wait at once.
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** the next request to that address gets an error page for its reply; the flag is set once it was served */
	public static AtomicBoolean errorPageOnce(String url) {
		AtomicBoolean served = new AtomicBoolean();
		// The server keys one-off handlers by path, so url must begin with server().base. The
		// prefix is cut off here.
		server().once(url.substring(server().base.length()), call -> {
			served.set(true);
			// The request still succeeds, but the body is HTML instead of the data the app
			// expects.
			return "<html>502 Bad Gateway</html>";
		});
		return served;
	}

	/** the next request to that address fails with HTTP 500 */
	public static void failOnce(String url) {
		server().once(url.substring(server().base.length()), call -> {
			throw new IllegalStateException("down");
		});
	}

	/** the code the stand-in sent to that phone or address */
	public static String code(String to) {
		// The code is sent by a background request, so this waits until the store has a code for
		// that phone or address.
		waitFor(() -> server().store.codes.containsKey(to));
		return server().store.codes.get(to);
	}
}
