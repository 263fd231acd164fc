/*
 * Tests login through the real login screen. The first test starts logged out, taps the send
 * button on the home screen and reaches the login screen with its advert image. After logging in
 * it checks the toast, the finished screen, the values saved in "file" and that the send button
 * now opens SendActivity, then waits for the push registration ID to reach the server. The second
 * test covers an empty and a wrong password.
 */
package com.pellalix.news.accounts;

import static com.pellalix.news.TestSupport.server;
import static com.pellalix.news.TestSupport.waitFor;
import static com.pellalix.news.TestSupport.click;
import static com.pellalix.news.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.JsonObject;
import com.pellalix.news.MainActivity;
import com.pellalix.news.R;
import com.pellalix.news.SendActivity;
import com.pellalix.news.TestSupport;
import com.pellalix.news.aview.Login_regrist_Activity;
import com.pellalix.news.utils.DesUtil;
import com.pellalix.news.view.MyCookieStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.Store;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	private JsonObject member(String memberType) {
		// Each call makes a member with a new mobile and password "abc123"; memberType is passed
		// through as given.
		return server().store.newMember(TestSupport.newMobile(), DesUtil.encrypt("abc123"), memberType);
	}

	@Test
	public void logsInFromTheHomeScreenShowsTheAdvertAndRegistersForPush() {
		JsonObject member = member("1");
		MainActivity main = Screens.start();
		// While logged out, this button leads to the login screen instead of SendActivity.
		click(main, R.id.ll_send_red);
		Login_regrist_Activity login = TestSupport.open(Login_regrist_Activity.class, TestSupport.next(main));
		ImageView ad = (ImageView) login.findViewById(R.id.iv_login);
		// The advert image loads in the background, so the test waits until the ImageView has a
		// drawable.
		waitFor(() -> ad.getDrawable() != null);

		type(login, R.id.my_et_login_phone, Store.str(member, "mobile"));
		type(login, R.id.my_et_login_psw, "abc123");
		click(login, R.id.my_tv_login);
		waitFor(() -> MyCookieStore.cookieStore != null);
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertTrue(login.isFinishing());
		// The same "file" preferences that SharedPreferencesUtils writes; the screen stores the
		// member id, the mobile under "mobile2" and the member type.
		SharedPreferences prefs = MainActivity.getContext().getSharedPreferences("file", 0);
		assertEquals(Store.str(member, "id"), prefs.getString("id", null));
		assertEquals(Store.str(member, "mobile"), prefs.getString("mobile2", null));
		assertEquals("1", prefs.getString("memberType", null));
		click(main, R.id.ll_send_red);
		assertEquals(SendActivity.class.getName(), TestSupport.next(main).getComponent().getClassName());

		String regId = JPushInterface.getRegistrationID(MainActivity.getContext());
		// member is read again on each pass, so the wait ends once the server writes the
		// registration ID into that member.
		waitFor(() -> regId.equals(Store.str(member, "registrationId")));
	}

	@Test
	public void aWrongOrEmptyPasswordIsRefused() {
		JsonObject member = member("0");
		Login_regrist_Activity login = Screens.openLogin();
		type(login, R.id.my_et_login_phone, Store.str(member, "mobile"));
		click(login, R.id.my_tv_login);
		// Checked at once because the empty field is refused on the screen, before any request.
		assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());

		type(login, R.id.my_et_login_psw, "abc999");
		click(login, R.id.my_tv_login);
		// A wrong password is refused by the server, so the toast arrives later.
		TestSupport.waitToast("手机号或密码错误");
		// openLogin cleared the session, so null here shows that no session was stored.
		assertNull(MyCookieStore.cookieStore);
	}
}
