/*
 * Walks the forgotten-password path from start to end. It creates a member with password "abc123",
 * follows the link from the login screen, asks for a code and enters it, and is refused once for
 * two different passwords. It then sets a new password and proves it by logging in with it.
 */
package com.pellalix.news.accounts;

import static com.pellalix.news.TestSupport.server;
import static com.pellalix.news.TestSupport.waitFor;
import static com.pellalix.news.TestSupport.click;
import static com.pellalix.news.TestSupport.type;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.pellalix.news.ChangePswActivity;
import com.pellalix.news.R;
import com.pellalix.news.TestSupport;
import com.pellalix.news.aview.ForgetPwd_Activity;
import com.pellalix.news.aview.Login_regrist_Activity;
import com.pellalix.news.utils.DesUtil;
import com.pellalix.news.view.MyCookieStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.Store;

@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest {

	@Test
	public void aNewPasswordSetWithTheCodeLogsIn() {
		JsonObject member = server().store.newMember(TestSupport.newMobile(), DesUtil.encrypt("abc123"), "0");
		String mobile = Store.str(member, "mobile");
		Login_regrist_Activity login = Screens.openLogin();
		click(login, R.id.my_tv_login_forgetpsw);
		Intent intent = TestSupport.next(login);
		// Robolectric does not launch the next screen itself, so each screen is opened by hand
		// with the intent the previous one started.
		assertEquals(ForgetPwd_Activity.class.getName(), intent.getComponent().getClassName());

		ForgetPwd_Activity forget = TestSupport.open(ForgetPwd_Activity.class, intent);
		type(forget, R.id.et_inputel, mobile);
		click(forget, R.id.bt_fcode);
		// TestSupport.code waits until the server has stored the code for this mobile, and the
		// code is then typed in.
		type(forget, R.id.et_fcode, TestSupport.code(mobile));
		click(forget, R.id.bt_next);
		ChangePswActivity change = TestSupport.open(ChangePswActivity.class, TestSupport.next(forget));
		type(change, R.id.et_password, "new456");
		type(change, R.id.et_repassword, "new654");
		click(change, R.id.tv_ok);
		// Read without waiting: the mismatch is caught on the screen before any request, so the
		// toast is already there.
		assertEquals("两次密码输入不正确", ShadowToast.getTextOfLatestToast());

		type(change, R.id.et_repassword, "new456");
		click(change, R.id.tv_ok);
		// Success comes back from the server on another thread, so this waits for the toast.
		TestSupport.waitToast("密码设置成功");

		// openLogin clears the session again, so the wait below ends only when a login with
		// "new456" succeeds.
		login = Screens.openLogin();
		type(login, R.id.my_et_login_phone, mobile);
		type(login, R.id.my_et_login_psw, "new456");
		click(login, R.id.my_tv_login);
		waitFor(() -> MyCookieStore.cookieStore != null);
	}
}
