/*
 * Exercises the points list and the settings screen end to end. Each test seeds the server's
 * member or points records, reaches the screen through the me tab and Screens.follow, then waits
 * on the views or on the server's JSON for the asynchronous result. Several checks read the
 * server's store directly (f_send_push, feedback, the session) to prove the app sent its request,
 * not only that it updated its view. The logout test keeps its own ActivityController so it can
 * hand the returning intent back to the same MainActivity.
 */
package com.pellalix.news.money;

import static com.pellalix.news.TestSupport.waitFor;
import static com.pellalix.news.TestSupport.click;
import static com.pellalix.news.money.Screens.follow;
import static com.pellalix.news.money.Screens.meTab;
import static com.pellalix.news.money.Screens.popup;
import static com.pellalix.news.money.Screens.pullUp;
import static com.pellalix.news.money.Screens.row;
import static com.pellalix.news.money.Screens.rows;
import static com.pellalix.news.TestSupport.text;
import static com.pellalix.news.money.Screens.type;
import static com.pellalix.news.money.Screens.waitText;
import static com.pellalix.news.TestSupport.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.ToggleButton;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pellalix.news.MainActivity;
import com.pellalix.news.R;
import com.pellalix.news.TestSupport;
import com.pellalix.news.center.activity.AbortMe;
import com.pellalix.news.center.activity.HelpCenter;
import com.pellalix.news.center.activity.Jifen;
import com.pellalix.news.center.activity.Setting;
import com.pellalix.news.center.activity.Suggest;
import com.pellalix.news.utils.UrlUtils;
import com.pellalix.news.view.MyCookieStore;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.http.client.CookieStore;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.Store;

/** The points list, and the settings (push, cache, help, about, feedback, log out). */
@RunWith(RobolectricTestRunner.class)
public class PointsAndSettingsTest {

	@Test
	public void pointsListsTheTotalAndTheRecordsPaged() {
		JsonObject m = TestSupport.loginNewMember("0");
		m.addProperty("redIntegral", "120");
		for (int i = 0; i < 12; i++) { // what twelve days of sign-ins left
			JsonObject r = new JsonObject();
			r.addProperty("memberId", Store.str(m, "id"));
			// Only the oldest record, i = 0, gets changeType 1; the other eleven get 2, the type
			// the home tab's daily sign-in writes.
			r.addProperty("changeType", i == 0 ? "1" : "2");
			r.addProperty("amount", "10");
			r.addProperty("platformSource", "1");
			// Times rise with i, so the newest record is i = 11. The row 0 checks below rely on
			// the list showing the newest first.
			r.addProperty("time", String.format("2024-01-%02d 08:00:00", i + 1));
			TestSupport.server().store.integrals.add(r);
		}
		MainActivity main = meTab();
		click(main, R.id.my_jifen);
		Jifen jifen = follow(main, Jifen.class);
		PullToRefreshListView pull = (PullToRefreshListView) jifen.findViewById(R.id.center_list_jifen);
		ListView list = pull.getRefreshableView();
		// Twelve records with a first page of ten: the list holds 10 rows until pullUp asks for
		// the next page, which adds the remaining 2.
		waitFor(() -> rows(list) == 10);
		assertEquals("120", text(jifen, R.id.jifen_all));
		assertEquals("签到", row(list, 0, R.id.jifen_stuta));
		// Row 0 is record i = 11, a changeType 2 record. After paging, row 11 is record i = 0, the
		// only changeType 1, and it carries the other label.
		assertEquals("2024-01-12 08:00:00", row(list, 0, R.id.jifen_time));

		pullUp(pull);
		waitFor(() -> rows(list) == 12);
		assertEquals("其他", row(list, 11, R.id.jifen_stuta));
	}

	@Test
	public void pushSwitchAndCacheAreSetHere() throws Exception {
		JsonObject m = TestSupport.loginNewMember("0");
		m.addProperty("f_send_push", "false"); // switched off before
		Setting setting = openSetting();
		ToggleButton push = (ToggleButton) setting.findViewById(R.id.switch2);
		// The toggle starts unchecked because the screen reads the stored "false".
		waitFor(() -> !push.isChecked());
		// showing the switch off saves it again: let that land before the user's tap
		waitFor(() -> m.getAsJsonPrimitive("f_send_push").isBoolean());
		// Only after the re-save has landed does the tap's save decide the final value the server
		// holds.
		push.performClick();
		// The server's value is read through Store.str, so the check passes once the stored flag
		// reads "true".
		waitFor(() -> "true".equals(Store.str(m, "f_send_push")));

		// A 2048-byte file in the app's cache directory makes the cache non-empty. A second
		// Setting is then opened so the size it shows includes the new file.
		File cached = new File(setting.getCacheDir(), "page.tmp");
		try (FileOutputStream out = new FileOutputStream(cached)) {
			out.write(new byte[2048]);
		}
		Setting again = openSetting();
		assertTrue(text(again, R.id.cachesize).endsWith("KB"));
		// The "file" preferences are captured before clearing and compared afterwards, so clearing
		// the cache must leave the stored login untouched.
		String login = setting.getSharedPreferences("file", Context.MODE_PRIVATE).getAll().toString();
		click(again, R.id.clearcache);
		assertEquals("清理成功", ShadowToast.getTextOfLatestToast());
		assertFalse(cached.exists());
		assertEquals(login, setting.getSharedPreferences("file", Context.MODE_PRIVATE).getAll().toString());
	}

	@Test
	public void helpAboutAndFeedback() {
		JsonObject m = TestSupport.loginNewMember("0");
		Setting setting = openSetting();
		click(setting, R.id.centerhelp);
		HelpCenter help = follow(setting, HelpCenter.class);
		// The help text is loaded from the server, so the test waits for one known line rather
		// than asserting at once.
		waitFor(() -> text(help, R.id.help_content).contains("红包余额每次至少提现30元"));

		click(setting, R.id.abortme);
		AbortMe about = follow(setting, AbortMe.class);
		assertEquals("红包头条", text(about, R.id.abort_name));
		assertEquals("版本 1.0", text(about, R.id.abort_version));

		click(setting, R.id.suggest);
		Suggest suggest = follow(setting, Suggest.class);
		type(suggest, R.id.set_suggest_et, "希望可以提现到银行卡");
		// The first feedback post gets an error page. The first tap must leave the screen open,
		// and only the second tap's submission is checked, at index 0 of the member's feedback
		// array.
		AtomicBoolean served = TestSupport.errorPageOnce(UrlUtils.FEEDBACK);
		click(suggest, R.id.set_suggest_ok);
		waitFor(served::get);
		click(suggest, R.id.set_suggest_ok);
		waitToast("提交成功");
		assertTrue(suggest.isFinishing());
		assertEquals("希望可以提现到银行卡",
				m.getAsJsonArray("feedback").get(0).getAsJsonObject().get("adviceInfo").getAsString());
	}

	@Test
	public void logOutReturnsToTheHomeTab() throws Exception {
		TestSupport.loginNewMember("0");
		// Built with its own controller instead of meTab, because the test later pauses and
		// resumes this same activity with the intent that logout sends.
		ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = app.get();
		click(main, R.id.rb_my);
		waitFor(() -> main.findViewById(R.id.my_setting) != null);
		click(main, R.id.my_setting);
		Setting setting = follow(main, Setting.class);
		// The session is kept before logging out so it can be replayed against the server
		// afterwards.
		CookieStore session = MyCookieStore.cookieStore;
		click(setting, R.id.exit_login);
		// The log-out row only opens a confirm popup; the popup's exit button is what ends the
		// session.
		popup().getContentView().findViewById(R.id.exit).performClick();
		Intent back = TestSupport.next(setting);
		assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
		assertNull(MyCookieStore.cookieStore);
		DefaultHttpClient client = new DefaultHttpClient(); // the old session cookie no longer logs anyone in
		client.setCookieStore(session);
		// Posting the saved cookies to the member-info URL checks that the server dropped the
		// session too, not only the app's cookie store. The response is passed to assertTrue as
		// the message, so a failure shows what came back.
		String info = EntityUtils.toString(client.execute(new HttpPost(UrlUtils.MEMBERINFO)).getEntity(), "UTF-8");
		assertTrue(info, info.contains("请先登录"));

		app.pause().newIntent(back).resume(); // MainActivity is singleTask: it comes back to the front
		// Coming back to MainActivity must select the home tab. The me tab must then show the
		// logged-out label.
		assertEquals(R.id.rb_home, ((RadioGroup) main.findViewById(R.id.rg_radiogroup)).getCheckedRadioButtonId());
		click(main, R.id.rb_my);
		waitText(main, R.id.my_nick_name, "登录/注册");
	}

	/**
	 * The common path of the settings tests: start the app on the me tab, tap the settings row and
	 * run the Setting screen it starts.
	 */
	private static Setting openSetting() {
		MainActivity main = meTab();
		click(main, R.id.my_setting);
		return follow(main, Setting.class);
	}
}
