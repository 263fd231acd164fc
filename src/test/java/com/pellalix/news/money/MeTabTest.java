/*
 * Drives the app's me tab under Robolectric against the test server. One test logs a member in,
 * renames it in the server's member record, and checks that each personal-centre row starts its
 * own screen. The other clears the session cookie store and checks that the tab falls back to the
 * login entry. Both tests start the app through Screens.meTab, which also drains the intents left
 * by the login.
 */
package com.pellalix.news.money;

import static com.pellalix.news.TestSupport.click;
import static com.pellalix.news.money.Screens.meTab;
import static com.pellalix.news.TestSupport.next;
import static com.pellalix.news.TestSupport.text;
import static com.pellalix.news.money.Screens.waitText;
import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.pellalix.news.MainActivity;
import com.pellalix.news.R;
import com.pellalix.news.TestSupport;
import com.pellalix.news.aview.Login_regrist_Activity;
import com.pellalix.news.aview.MsgCenter;
import com.pellalix.news.center.activity.AccountAll;
import com.pellalix.news.center.activity.FormAnalyze;
import com.pellalix.news.center.activity.Jifen;
import com.pellalix.news.center.activity.Setting;
import com.pellalix.news.center_info.activity.CenterInfo;
import com.pellalix.news.robdetail.RobActivity;
import com.pellalix.news.senddetail.SendDetailActivity;
import com.pellalix.news.view.MyCookieStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The me tab shows the member and opens the personal centre's screens; logged out, the login. */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest {

	@Test
	public void showsTheMemberAndOpensItsScreens() {
		JsonObject m = TestSupport.loginNewMember("0");
		// The nickname is changed on the server's member object after login. It can only reach the
		// screen through the app's member-info request, which is why waitText polls instead of
		// asserting once.
		m.addProperty("nickName", "小红");
		MainActivity main = meTab();
		waitText(main, R.id.my_nick_name, "小红");

		// rows and screens are parallel arrays: the row at index i must start the activity at
		// index i. A new row needs its screen added at the same position.
		int[] rows = { R.id.my_info, R.id.my_account, R.id.my_jifen, R.id.my_rob, R.id.my_send, R.id.my_form, R.id.my_msg,
				R.id.my_setting };
		Class<?>[] screens = { CenterInfo.class, AccountAll.class, Jifen.class, RobActivity.class, SendDetailActivity.class,
				FormAnalyze.class, MsgCenter.class, Setting.class };
		for (int i = 0; i < rows.length; i++) {
			click(main, rows[i]);
			// next takes the next started intent, so each click is checked against its own intent
			// and not against one left by an earlier click.
			assertEquals(screens[i].getName(), next(main).getComponent().getClassName());
		}
	}

	@Test
	public void loggedOutItOpensTheLogin() {
		TestSupport.server();
		// A null cookie store is how the app sees a logged-out user. The server is started first
		// so the tab's requests still get answers.
		MyCookieStore.cookieStore = null;
		MainActivity main = meTab();
		assertEquals("登录/注册", text(main, R.id.my_nick_name));
		click(main, R.id.my_account);
		assertEquals(Login_regrist_Activity.class.getName(), next(main).getComponent().getClassName());
	}
}
