/*
 * Tests sign-in through an external platform. The signed-in platform user is set through
 * UMSocialTestUser before the platform button is tapped. An unbound user reaches ThridWelcome and
 * either registers a new member with a code or binds an existing account with its password. A user
 * whose openId is already stored goes straight to MainActivity, and a null user leaves the login
 * screen unchanged.
 */
package com.pellalix.news.accounts;

import static com.pellalix.news.TestSupport.server;
import static com.pellalix.news.TestSupport.waitFor;
import static com.pellalix.news.TestSupport.click;
import static com.pellalix.news.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pellalix.news.MainActivity;
import com.pellalix.news.R;
import com.pellalix.news.TestSupport;
import com.pellalix.news.aview.Login_regrist_Activity;
import com.pellalix.news.aview.RedAgreement;
import com.pellalix.news.aview.ThridLogin;
import com.pellalix.news.aview.ThridRegster;
import com.pellalix.news.aview.ThridWelcome;
import com.pellalix.news.fragment.HomeFragment;
import com.pellalix.news.utils.DesUtil;
import com.pellalix.news.view.MyCookieStore;
import com.umeng.socialize.controller.UMSocialTestUser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Store;

@RunWith(RobolectricTestRunner.class)
public class ThirdPartyLoginTest {

	/**
	 * Clears the platform user after each test so it can't carry over into the next one.
	 */
	@After
	public void signOutOfThePlatform() {
		UMSocialTestUser.set(null, null, null);
	}

	/** the platform's user, not yet bound, taps the platform and gets the welcome screen */
	private ThridWelcome welcome(int platform, String openId) {
		UMSocialTestUser.set(openId, "小明", server().store.url("login_ad.png"));
		Login_regrist_Activity login = Screens.openLogin();
		click(login, platform);
		ThridWelcome welcome = TestSupport.open(ThridWelcome.class, TestSupport.next(login));
		assertEquals("小明", ((TextView) welcome.findViewById(R.id.thrid_name)).getText().toString());
		return welcome;
	}

	@Test
	public void anUnboundUserRegistersANewBoundMember() {
		// A fresh mobile number makes the openId unique across tests that share the store.
		String openId = "wx" + TestSupport.newMobile();
		ThridWelcome welcome = welcome(R.id.login_weixin, openId);
		click(welcome, R.id.thrid_register);
		ThridRegster register = TestSupport.open(ThridRegster.class, TestSupport.next(welcome));
		click(register, R.id.xieyi);
		Intent agreement = TestSupport.next(register);
		assertEquals(RedAgreement.class.getName(), agreement.getComponent().getClassName());
		// Opening the agreement screen checks that it starts without error; the test then goes
		// back to the register screen it still holds.
		TestSupport.open(RedAgreement.class, agreement);

		String mobile = TestSupport.newMobile();
		type(register, R.id.thrid_registertel, mobile);
		click(register, R.id.thrid_bt_code);
		type(register, R.id.thrid_register_code, TestSupport.code(mobile));
		type(register, R.id.thrid_register_pwd, "abc123");
		click(register, R.id.thrid_register);
		waitFor(() -> MyCookieStore.cookieStore != null);
		// The new member is stored with the platform openId, so later sign-ins with it are
		// recognised.
		assertEquals(openId, Store.str(server().store.memberByMobile(mobile), "openId"));
		// Waits for the register flow to write isPwd, as the empty string, into the "file"
		// preferences.
		waitFor(() -> "".equals(MainActivity.getContext().getSharedPreferences("file", 0).getString("isPwd", null)));
	}

	@Test
	public void anUnboundUserBindsAnExistingAccount() {
		JsonObject member = server().store.newMember(TestSupport.newMobile(), DesUtil.encrypt("abc123"), "0");
		ThridWelcome welcome = welcome(R.id.login_qq, "qq" + TestSupport.newMobile());
		click(welcome, R.id.thrid_relevance);
		ThridLogin bind = TestSupport.open(ThridLogin.class, TestSupport.next(welcome));
		type(bind, R.id.thrid_gl_tel, Store.str(member, "mobile"));
		type(bind, R.id.thrid_gl_pwd, "abc123");
		click(bind, R.id.thrid_gl_login);
		waitFor(() -> MyCookieStore.cookieStore != null);
		// Binding through the QQ button records "QQ" as the media type on the existing member.
		assertEquals("QQ", Store.str(member, "mediaType"));
	}

	@Test
	public void aBoundUserIsLoggedInByTheOpenId() {
		JsonObject member = server().store.newMember(TestSupport.newMobile(), DesUtil.encrypt("abc123"), "1");
		String openId = "sina" + TestSupport.newMobile();
		// The member object is the one held in the store, so adding openId here binds it before
		// the tap.
		member.addProperty("openId", openId);
		UMSocialTestUser.set(openId, "小红", server().store.url("login_ad.png"));
		Login_regrist_Activity login = Screens.openLogin();
		click(login, R.id.login_sina);
		// A known openId skips the welcome screen and starts MainActivity at once.
		assertEquals(MainActivity.class.getName(), TestSupport.next(login).getComponent().getClassName());
		// HomeFragment.type takes the member type "1" of the bound member once the login reply is
		// handled.
		waitFor(() -> "1".equals(HomeFragment.type));
		assertNotNull(MyCookieStore.cookieStore);
	}

	@Test
	public void aCancelledSignInStaysOnTheLoginScreen() {
		// A null user makes the platform sign-in fail, as when the user cancels it.
		UMSocialTestUser.set(null, null, null);
		Login_regrist_Activity login = Screens.openLogin();
		click(login, R.id.login_weixin);
		// Idles the main looper once, so any pending callback from the tap runs before the checks
		// below.
		waitFor(() -> true);
		assertNull(shadowOf(login).getNextStartedActivity());
		assertNull(MyCookieStore.cookieStore);
	}
}
