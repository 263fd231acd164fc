/*
 * Checks two things: binding a bank card, which is reached from the account field of the total's
 * withdrawal, and the withdrawal log with its filters and paging. The card binding runs through
 * AddCard and AddCard1 and is confirmed by the SMS code that Store records for the phone number.
 * The log test makes one red withdrawal of 30 and eleven account withdrawals of 1. It then drives
 * ExtractLog's three filter menus through choose and loads its second page by pulling up. It
 * relies on the log showing 10 rows a page, newest first, and on each filter change starting again
 * from page 1.
 */
package com.pellalix.news.money;

import static com.pellalix.news.TestSupport.waitFor;
import static com.pellalix.news.money.Screens.account;
import static com.pellalix.news.TestSupport.click;
import static com.pellalix.news.money.Screens.follow;
import static com.pellalix.news.money.Screens.member;
import static com.pellalix.news.money.Screens.payPassword;
import static com.pellalix.news.money.Screens.popup;
import static com.pellalix.news.money.Screens.pullUp;
import static com.pellalix.news.money.Screens.row;
import static com.pellalix.news.money.Screens.rows;
import static com.pellalix.news.TestSupport.text;
import static com.pellalix.news.money.Screens.type;
import static com.pellalix.news.TestSupport.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pellalix.news.R;
import com.pellalix.news.TestSupport;
import com.pellalix.news.center.activity.AccountAll;
import com.pellalix.news.center.activity.AddCard;
import com.pellalix.news.center.activity.AddCard1;
import com.pellalix.news.center.activity.Extract;
import com.pellalix.news.center.activity.ExtractLog;
import com.pellalix.news.center.activity.ExtractRed;
import com.pellalix.news.center.activity.RedBalance;
import com.pellalix.news.utils.DesUtil;
import com.pellalix.news.utils.UrlUtils;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Binding a bank card from a withdrawal's account field, and the withdrawal log, filtered and paged. */
@RunWith(RobolectricTestRunner.class)
public class CardAndLogTest {

	@Test
	public void bindsABankCardWithAnSmsCode() {
		JsonObject m = member("20.00", "0.00");
		AccountAll all = account();
		click(all, R.id.account_all);
		Extract extract = follow(all, Extract.class);
		// Tapping the account field opens the card binding and does not take typed input.
		click(extract, R.id.center_extract_account);
		AddCard card = follow(extract, AddCard.class);
		type(card, R.id.card_name, "李四");
		type(card, R.id.card_num, "6222000011112222");
		click(card, R.id.card_next);
		AddCard1 card1 = follow(card, AddCard1.class);
		type(card1, R.id.card_tel, "13700001111");
		click(card1, R.id.card_code_hq);
		waitToast("验证码已发送");
		assertFalse(card1.isFinishing());

		// The code is recorded in Store.codes under the phone number only once the request has
		// been served, so it is awaited before being read.
		waitFor(() -> TestSupport.server().store.codes.containsKey("13700001111"));
		type(card1, R.id.card_code, "000000");
		click(card1, R.id.card_ok);
		waitToast("绑定失败");
		// A refused code keeps the screen open so the member can try again.
		assertFalse(card1.isFinishing());
		type(card1, R.id.card_code, TestSupport.server().store.codes.get("13700001111"));
		click(card1, R.id.card_ok);
		waitToast("绑定成功");
		assertTrue(card1.isFinishing());
		// A bound card is stored in the member's bankCards array with its holder and number.
		JsonObject bound = m.getAsJsonArray("bankCards").get(0).getAsJsonObject();
		assertEquals("李四", bound.get("cardHolder").getAsString());
		assertEquals("6222000011112222", bound.get("cardNumber").getAsString());
	}

	@Test
	public void logListsBothKindsFilteredAndPaged() {
		JsonObject m = member("20.00", "100.00");
		m.addProperty("txYezfPass", DesUtil.encrypt("222222"));
		AccountAll all = account();
		click(all, R.id.accountall_red);
		RedBalance red = follow(all, RedBalance.class);
		click(red, R.id.center_redbalance_extract);
		waitFor(() -> popup() != null && popup().isShowing());
		payPassword("222222");
		ExtractRed extractRed = follow(red, ExtractRed.class);
		withdraw(extractRed, R.id.center_extract_account_red, R.id.center_extract_name_red, R.id.center_extract_jine_red,
				R.id.center_extract_ok_red, "30");
		follow(extractRed, ExtractLog.class);
		ExtractLog log = null;
		// Each account withdrawal starts again from AccountAll; log ends up as the last ExtractLog
		// opened.
		for (int i = 0; i < 11; i++) {
			click(all, R.id.account_all);
			Extract extract = follow(all, Extract.class);
			withdraw(extract, R.id.center_extract_account, R.id.center_extract_name, R.id.center_extract_jine,
					R.id.center_extract_ok, "1");
			log = follow(extract, ExtractLog.class);
		}

		PullToRefreshListView pull = (PullToRefreshListView) log.findViewById(R.id.center_list_extract);
		ListView list = pull.getRefreshableView();
		waitFor(() -> rows(list) == 10);
		// account_all here is the total withdrawn: 30 plus 11 times 1 gives 41.00.
		assertEquals("41.00", text(log, R.id.account_all));
		// Newest first, so the top row is one of the account withdrawals, and the older red one
		// falls to page 2.
		assertEquals("账户提现", row(list, 0, R.id.extractlog_type));
		choose(log, R.id.log_type_l, 1); // 红包提现
		waitFor(() -> rows(list) == 1);
		assertEquals("红包提现", row(list, 0, R.id.extractlog_type));
		choose(log, R.id.log_state_l, 1); // 已经完成
		// Every withdrawal is still in progress, so the completed filter leaves no rows.
		waitFor(() -> rows(list) == 0);
		choose(log, R.id.log_state_l, 2); // 正在进行
		waitFor(() -> rows(list) == 1);
		choose(log, R.id.log_time_l, 1); // 一个月内
		assertEquals("一个月内", text(log, R.id.log_time));
		choose(log, R.id.log_type_l, 0);
		choose(log, R.id.log_state_l, 0);
		choose(log, R.id.log_time_l, 0);
		waitFor(() -> rows(list) == 10);

		// The second page adds the two oldest withdrawals, making 12 rows; the last of them is the
		// red one.
		pullUp(pull);
		waitFor(() -> rows(list) == 12);
		assertEquals("红包提现", row(list, 11, R.id.extractlog_type));
		choose(log, R.id.log_type_l, 0); // a filter is a new query, from page 1
		waitFor(() -> rows(list) == 10);

		AtomicBoolean served = TestSupport.errorPageOnce(UrlUtils.MEMBERWITHDRAWINFO);
		// The filter's request gets an error page, and the list keeps its 10 rows.
		choose(log, R.id.log_type_l, 1); // an error page leaves the list as it was
		waitFor(served::get);
		assertEquals(10, rows(list));
		choose(log, R.id.log_type_l, 1);
		waitFor(() -> rows(list) == 1);
	}

	private static void withdraw(android.app.Activity a, int account, int name, int amount, int ok, String money) {
		type(a, account, "log@example.com");
		type(a, name, "孙七");
		type(a, amount, money);
		click(a, ok);
		// The toast confirms each withdrawal was accepted before the log it opens is followed.
		waitToast("正在提现");
	}

	/** opens a filter's menu and picks an item */
	private static void choose(ExtractLog log, int filter, int item) {
		click(log, filter);
		// The menu is a ListView without a header, so the item index and the click position are
		// the same.
		ListView menu = (ListView) popup().getContentView();
		menu.performItemClick(null, item, item);
	}
}
