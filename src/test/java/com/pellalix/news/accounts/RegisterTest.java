/*
 * Tests sign-up on the register panel of the login screen. A valid code and password create a
 * member of type "0" and log it in, and a short password or a wrong code is refused without
 * creating a member.
 */
package com.pellalix.news.accounts;

import static com.pellalix.news.TestSupport.server;
import static com.pellalix.news.TestSupport.waitFor;
import static com.pellalix.news.TestSupport.click;
import static com.pellalix.news.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pellalix.news.R;
import com.pellalix.news.TestSupport;
import com.pellalix.news.aview.Login_regrist_Activity;
import com.pellalix.news.view.MyCookieStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

	/**
	 * Opens the login screen, switches to the register panel, types the mobile, asks for a code,
	 * then types the password. The code request runs in the background and is collected later with
	 * TestSupport.code.
	 */
	private Login_regrist_Activity registerForm(String mobile, String password) {
		Login_regrist_Activity login = Screens.openLogin();
		click(login, R.id.rl_register);
		type(login, R.id.my_et_regist_phone, mobile);
		click(login, R.id.my_tv_regist_getcode);
		type(login, R.id.my_et_regist_psw, password);
		return login;
	}

	@Test
	public void registersWithTheCodeAndIsLoggedIn() {
		String mobile = TestSupport.newMobile();
		Login_regrist_Activity login = registerForm(mobile, "abc123");
		// The code is typed only after it has been stored for this mobile, so the server can match
		// it.
		type(login, R.id.my_et_regist_code, TestSupport.code(mobile));
		click(login, R.id.my_tv_regist_regist);

		waitFor(() -> MyCookieStore.cookieStore != null);
		// A new sign-up is stored with memberType "0".
		assertEquals("0", server().store.memberByMobile(mobile).get("memberType").getAsString());
		assertTrue(login.isFinishing());
	}

	@Test
	public void aWrongCodeOrABadPasswordIsRefused() {
		String mobile = TestSupport.newMobile();
		Login_regrist_Activity login = registerForm(mobile, "abc");
		type(login, R.id.my_et_regist_code, "000000");
		click(login, R.id.my_tv_regist_regist);
		// "abc" is shorter than 6 characters and is refused on the screen, so the toast is there
		// at once and the code is never checked.
		assertEquals("请输入6-18位的英文和数字组合", ShadowToast.getTextOfLatestToast());

		// Waits until the code request from registerForm has finished, so its reply can't arrive
		// during the next step.
		TestSupport.code(mobile);
		type(login, R.id.my_et_regist_psw, "abc123");
		type(login, R.id.my_et_regist_code, "x");
		click(login, R.id.my_tv_regist_regist);
		TestSupport.waitToast("验证码错误");
		// The wrong code "x" was refused by the server, so no member exists for this mobile.
		assertNull(server().store.memberByMobile(mobile));
	}
}
