/*
 * Robolectric tests of the me tab's sent-envelope list, its detail and resend screens, and the
 * click report screens, run against the test server started before each test. Envelopes are
 * created through the send screens with Steps, while grabs, rejections and session ends are
 * written straight into the server's store. The list is refreshed with a pull gesture, and every
 * check waits on screen text, because each screen loads its data asynchronously.
 */
package com.pellalix.news.send;

import static com.pellalix.news.TestSupport.loginNewMember;
import static com.pellalix.news.TestSupport.server;
import static com.pellalix.news.TestSupport.waitFor;
import static com.pellalix.news.send.Steps.next;
import static com.pellalix.news.TestSupport.text;
import static com.pellalix.news.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pellalix.news.TestSupport;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pellalix.news.R;
import com.pellalix.news.ReSendActivity;
import com.pellalix.news.center.activity.FormAnalyze;
import com.pellalix.news.center.activity.PlaceForm;
import com.pellalix.news.center.activity.TimeForm;
import com.pellalix.news.senddetail.SendDetailActivity;
import com.pellalix.news.senddetail.SendItemDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.SendRoutes;
import standin.Store;

/** The me tab's sent envelopes, a rejected one re-sent, and the click reports. */
@RunWith(RobolectricTestRunner.class)
public class MySentEnvelopesTest {

	@Before
	public void start() {
		// Starts the server so that the app's requests have something to reach.
		server();
	}

	@Test
	public void sentEnvelopesShowTheirGrabbersAndARejectedOneIsResent() throws Exception {
		loginNewMember("1");
		// A merchant (type "1") sends 5 envelopes worth 50.00 in all, and one of them is then
		// grabbed for 12.50.
		JsonObject e = Steps.sendMerchant("恭喜发财");
		String code = Store.str(e, "redEnveCode");
		String ad = Store.str(e, "grabRedEnveAd");
		Steps.grabbedBy(code, "北京", "2024-05-02 09:10:00", "12.50");

		Steps.tab(R.id.rb_my).findViewById(R.id.my_send).performClick();
		SendDetailActivity sent = next(SendDetailActivity.class);
		PullToRefreshListView pull = (PullToRefreshListView) sent.findViewById(R.id.listview);
		ListView list = pull.getRefreshableView();
		waitFor(() -> Steps.rows(list) == 1);
		// The envelope is unpaid, so the list total is 0.00 and the row shows the unpaid status.
		assertEquals("0.00", text(sent, R.id.send_money));
		assertEquals("待支付", text(Steps.row(list, 0), R.id.send_item_status));

		// The rejection is written straight into the store, so the row only shows it with its
		// reason after a pull refresh.
		SendRoutes.reject(server().store, code, "广告图不清晰");
		Steps.pullDown(pull);
		waitFor(() -> text(Steps.row(list, 0), R.id.send_item_status).equals("已驳回：广告图不清晰"));
		View row = Steps.row(list, 0);

		// Item positions count header views, so the first row sits at the header count.
		list.performItemClick(row, list.getHeaderViewsCount(), 0);
		SendItemDetailActivity detail = next(SendItemDetailActivity.class);
		ListView grabbers = ((PullToRefreshListView) detail.findViewById(R.id.pulllistview)).getRefreshableView();
		// The detail must show the one grabber row and the envelope total of 50.00; the grabbed
		// amount is shown with a yuan suffix.
		waitFor(() -> Steps.rows(grabbers) == 1 && text(detail, R.id.money).equals("50.00"));
		assertEquals("1", text(detail, R.id.left));
		assertEquals("12.50元", text(Steps.row(grabbers, 0), R.id.senditem_money));

		// The resend button is pressed on the row built earlier from the list adapter.
		row.findViewById(R.id.send_item_resend).performClick();
		ReSendActivity resend = next(ReSendActivity.class);
		// The resend screen is filled in from the rejected envelope: its total and its message.
		assertEquals("50.00", text(resend, R.id.leftprice));
		assertEquals("恭喜发财", text(resend, R.id.msg));
		type(resend, R.id.msg, "再发一次");
		// pickTime returns the expected send date, which the stored date must equal after the
		// resend.
		String date = Steps.pickTime(resend, R.id.four, 3);
		resend.findViewById(R.id.send).performClick();
		TestSupport.waitToast("发红包成功");
		assertTrue(resend.isFinishing());
		assertEquals("再发一次", Store.str(e, "redEnveLeaveword"));
		// The resend updates the same store record: the message and date are replaced, the advert
		// is kept, and the audit and pay statuses are reset to "0".
		assertEquals(ad, Store.str(e, "grabRedEnveAd"));
		assertEquals(date, Store.str(e, "sendRedEnveDate"));
		assertEquals("0", Store.str(e, "auditStatus"));
		assertEquals("0", Store.str(e, "payStatus"));
	}

	@Test
	public void aLapsedSessionClosesTheSentEnvelopesLoading() {
		// The session ends in the store before the screen opens, so the list request fails. The
		// loading dialog must then close and a failure toast must appear.
		server().store.endSession(loginNewMember("1"));
		Steps.tab(R.id.rb_my).findViewById(R.id.my_send).performClick();
		next(SendDetailActivity.class);
		// The latest dialog is the loading dialog the sent screen shows as it opens.
		Dialog loading = ShadowDialog.getLatestDialog();
		waitFor(() -> !loading.isShowing());
		assertEquals("网络请求失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void clickReportsShowEachEnvelopeByPlaceAndHour() throws Exception {
		loginNewMember("1");
		String code = Store.str(Steps.sendMerchant("恭喜发财"), "redEnveCode");
		// Three grabs: two in one city within the same hour and one in another city in the
		// evening. They give 3 grabbers, 10.00 + 15.00 + 25.00 = 50.00, and the earliest grab time
		// as the start.
		Steps.grabbedBy(code, "北京", "2024-05-02 09:10:00", "10.00");
		Steps.grabbedBy(code, "北京", "2024-05-02 09:40:00", "15.00");
		Steps.grabbedBy(code, "上海", "2024-05-02 20:05:00", "25.00");

		Steps.tab(R.id.rb_my).findViewById(R.id.my_form).performClick();
		FormAnalyze report = next(FormAnalyze.class);
		ListView list = (ListView) report.findViewById(R.id.form_listview);
		waitFor(() -> Steps.rows(list) == 1);
		View row = Steps.row(list, 0);
		assertEquals("3", text(row, R.id.form_rob_person));
		assertEquals("50.00", text(row, R.id.form_red_account));
		assertEquals("2024-05-02 09:10:00", text(row, R.id.form_begin_time));

		row.findViewById(R.id.form_place_fenbu).performClick();
		TestSupport.waitToast("打开区域分布图");
		// One bar per city, the city with one grab first, each described by its name and grab
		// count.
		ViewGroup bars = (ViewGroup) next(PlaceForm.class).findViewById(R.id.configLayout);
		assertEquals(2, bars.getChildCount());
		assertEquals("上海 1", bars.getChildAt(0).getContentDescription());
		assertEquals("北京 2", bars.getChildAt(1).getContentDescription());

		row.findViewById(R.id.form__time_fenbu).performClick();
		TestSupport.waitToast("打开时间分布图");
		TimeForm time = next(TimeForm.class);
		assertEquals("时间分布图", text(time, R.id.base_title));
		// The hour counts reach TimeForm as a JSON string extra. Index 8 holds the 9 o'clock hour,
		// so the list starts at hour 1, and the two grabs at 09:10 and 09:40 give a count of 2.
		JsonObject hours = JsonParser.parseString(time.getIntent().getStringExtra("time")).getAsJsonObject();
		assertEquals("2", hours.getAsJsonObject("data").getAsJsonArray("hourCountList").get(8)
				.getAsJsonObject().get("count").getAsString()); // 9时
	}
}
