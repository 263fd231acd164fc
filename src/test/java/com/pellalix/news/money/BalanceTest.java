/*
 * Checks the member's money screens end to end: the totals in AccountAll, the red and recharge
 * balances with their pay-password popup, the withdrawal from each balance and from the total, and
 * a recharge that credits nothing until it is paid. Each test seeds a member through
 * Screens.member with the account balance first and the red-envelope balance second. It opens
 * AccountAll with account and steps through the screens with click, type and follow. The outcome
 * is checked in two places: on screen and in the member's record in Store, which the requests
 * change.
 */
package com.pellalix.news.money;

import static com.pellalix.news.TestSupport.waitFor;
import static com.pellalix.news.money.Screens.account;
import static com.pellalix.news.TestSupport.click;
import static com.pellalix.news.money.Screens.follow;
import static com.pellalix.news.money.Screens.member;
import static com.pellalix.news.TestSupport.next;
import static com.pellalix.news.money.Screens.payPassword;
import static com.pellalix.news.money.Screens.popup;
import static com.pellalix.news.money.Screens.row;
import static com.pellalix.news.money.Screens.rows;
import static com.pellalix.news.TestSupport.text;
import static com.pellalix.news.money.Screens.type;
import static com.pellalix.news.money.Screens.waitText;
import static com.pellalix.news.TestSupport.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pellalix.news.R;
import com.pellalix.news.TestSupport;
import com.pellalix.news.center.activity.AccountAll;
import com.pellalix.news.center.activity.Extract;
import com.pellalix.news.center.activity.ExtractAcount;
import com.pellalix.news.center.activity.ExtractLog;
import com.pellalix.news.center.activity.ExtractRed;
import com.pellalix.news.center.activity.Pay;
import com.pellalix.news.center.activity.PayBalance;
import com.pellalix.news.center.activity.RedBalance;
import com.pellalix.news.utils.DesUtil;
import com.pellalix.news.utils.UrlUtils;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.Store;

/** The account totals, both balances with the pay password, the three withdrawals, recharge. */
@RunWith(RobolectricTestRunner.class)
public class BalanceTest {

	@Test
	public void totalsOpenTheBalancesAndRecharge() {
		member("20.00", "50.00");
		// errorPageOnce returns a flag that is set once the error page has been served, so the
		// wait below makes sure the second account() gets a real answer.
		AtomicBoolean served = TestSupport.errorPageOnce(UrlUtils.ALLAMOUNTINFO);
		account(); // an error page leaves the totals empty
		waitFor(served::get);
		AccountAll all = account();
		// The total is the sum of both balances: 20.00 plus 50.00 gives 70.00.
		waitText(all, R.id.account_all, "70.00");
		assertEquals("20.00", text(all, R.id.accountBala));
		assertEquals("50.00", text(all, R.id.accoredenve));
		click(all, R.id.accountall_pay);
		assertEquals(PayBalance.class.getName(), next(all).getComponent().getClassName());
		click(all, R.id.accountall_red);
		assertEquals(RedBalance.class.getName(), next(all).getComponent().getClassName());
	}

	@Test
	public void redBalanceSetsAndChecksThePayPasswordThenWithdraws() {
		JsonObject m = member("0.00", "100.00");
		AccountAll all = account();
		click(all, R.id.accountall_red);
		RedBalance red = follow(all, RedBalance.class);
		waitText(red, R.id.account_all1, "100.00");
		assertEquals("100.00", text(red, R.id.red_roball));
		assertEquals("0.00", text(red, R.id.red_useall));
		assertEquals("100.00", text(red, R.id.red_at_log));
		assertEquals("0.00", text(red, R.id.red_his_log));

		// The member has no pay password yet, so the first popup sets one rather than checking it.
		click(red, R.id.center_redbalance_extract);
		waitFor(() -> popup() != null && popup().isShowing());
		PopupWindow set = popup();
		payPassword("123");
		// A three-digit password is refused on the phone itself, so the toast is there at once
		// without any waiting.
		assertEquals("密码必须是六位", ShadowToast.getTextOfLatestToast());
		payPassword("123456");
		waitToast("设置密码成功");
		// The Store keeps the password as DesUtil.encrypt of the six digits, not as typed.
		assertEquals(DesUtil.encrypt("123456"), Store.str(m, "txYezfPass"));
		// Once the password is set, a new popup replaces the first and asks for the password to
		// verify it.
		assertTrue(popup() != set && popup().isShowing());
		payPassword("654321");
		waitToast("支付密码验证失败");
		payPassword("123456");
		waitToast("验证成功");
		ExtractRed extract = follow(red, ExtractRed.class);

		// The form checks the fields in order (account, then name, then amount, then the 30
		// minimum), and each refusal is a toast shown before any request.
		click(extract, R.id.center_extract_ok_red);
		assertEquals("请输入账户", ShadowToast.getTextOfLatestToast());
		type(extract, R.id.center_extract_account_red, "red@example.com");
		click(extract, R.id.center_extract_ok_red);
		assertEquals("请输入账户名称", ShadowToast.getTextOfLatestToast());
		type(extract, R.id.center_extract_name_red, "王五");
		click(extract, R.id.center_extract_ok_red);
		assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
		type(extract, R.id.center_extract_jine_red, "29");
		click(extract, R.id.center_extract_ok_red);
		assertEquals("红包提现金额需大于30元", ShadowToast.getTextOfLatestToast());
		// 101 passes the local checks but is more than the 100.00 red balance, so the refusal
		// comes back from the request.
		type(extract, R.id.center_extract_jine_red, "101");
		click(extract, R.id.center_extract_ok_red);
		waitToast("红包余额不足");
		// Resetting the toasts keeps the next wait from matching the identical toast that is
		// already shown.
		ShadowToast.reset();
		// 3000000000 is beyond the int range, and it must still be refused as more than the
		// balance.
		type(extract, R.id.center_extract_jine_red, "3000000000");
		click(extract, R.id.center_extract_ok_red);
		waitToast("红包余额不足");
		// The next WITHDRAWCASHRED request fails once, then the same withdrawal is made again.
		TestSupport.failOnce(UrlUtils.WITHDRAWCASHRED);
		type(extract, R.id.center_extract_jine_red, "30");
		click(extract, R.id.center_extract_ok_red);
		waitToast("网络请求失败");
		type(extract, R.id.center_extract_jine_red, "30");
		click(extract, R.id.center_extract_ok_red);
		waitToast("正在提现");
		ExtractLog log = follow(extract, ExtractLog.class);
		// One withdrawal of 30 takes the red balance from 100.00 down to 70.00.
		assertEquals("70.00", Store.str(m, "accoRedEnve"));

		ListView list = ((PullToRefreshListView) log.findViewById(R.id.center_list_extract)).getRefreshableView();
		waitFor(() -> rows(list) == 1);
		assertEquals("红包提现", row(list, 0, R.id.extractlog_type));
		assertEquals("进行中", row(list, 0, R.id.extractlog_stuta));
		assertEquals("30.00", row(list, 0, R.id.extractlog_money));
	}

	@Test
	public void rechargeBalanceChecksThePayPasswordThenWithdraws() {
		JsonObject m = member("20.00", "0.00");
		// With the password already stored, the popup goes straight to checking it.
		m.addProperty("txYezfPass", DesUtil.encrypt("111111"));
		AccountAll all = account();
		click(all, R.id.accountall_pay);
		PayBalance pay = follow(all, PayBalance.class);
		waitText(pay, R.id.pay_remain, "20.00");
		assertEquals("20.00", text(pay, R.id.pay_all));
		assertEquals("20.00", text(pay, R.id.pay_at_log));
		assertEquals("0.00", text(pay, R.id.pay_his_log));

		click(pay, R.id.center_paybalance_extract);
		waitFor(() -> popup() != null && popup().isShowing());
		payPassword("111111");
		waitToast("验证成功");
		ExtractAcount extract = follow(pay, ExtractAcount.class);
		type(extract, R.id.center_extract_account_acount, "pay@example.com");
		type(extract, R.id.center_extract_name_acount, "赵六");
		type(extract, R.id.center_extract_jine_acount, "3000000000");
		click(extract, R.id.center_extract_ok_acount);
		waitToast("账户余额不足");
		type(extract, R.id.center_extract_jine_acount, "5");
		click(extract, R.id.center_extract_ok_acount);
		waitToast("正在提现");
		follow(extract, ExtractLog.class);
		// The withdrawal of 5 leaves the account balance at 20.00 minus 5, which is 15.00.
		assertEquals("15.00", Store.str(m, "accountBala"));
	}

	@Test
	public void theTotalWithdrawsFromBothPockets() {
		JsonObject m = member("20.00", "50.00");
		AccountAll all = account();
		click(all, R.id.account_all);
		Extract extract = follow(all, Extract.class);
		type(extract, R.id.center_extract_account, "all@example.com");
		type(extract, R.id.center_extract_name, "张三");
		// 71 is more than the combined 70.00, so it is refused.
		type(extract, R.id.center_extract_jine, "71");
		click(extract, R.id.center_extract_ok);
		waitToast("账户余额不足");
		type(extract, R.id.center_extract_jine, "60");
		click(extract, R.id.center_extract_ok);
		waitToast("正在提现");
		follow(extract, ExtractLog.class);
		// 60 empties the 20.00 account balance and takes the remaining 40.00 from the 50.00 red
		// balance, which leaves 10.00.
		assertEquals("0.00", Store.str(m, "accountBala"));
		assertEquals("10.00", Store.str(m, "accoRedEnve"));
	}

	@Test
	public void rechargeStaysUnpaidUntilBillingPays() {
		JsonObject m = member("20.00", "0.00");
		AccountAll all = account();
		click(all, R.id.center_count);
		Pay pay = follow(all, Pay.class);
		type(pay, R.id.pay_money, "50");
		click(pay, R.id.pay_weixin);
		waitToast("支付未完成");
		// The order number is the second space-separated word of pay_order, and markPaid uses it
		// below.
		String order = text(pay, R.id.pay_order).split(" ")[1];
		assertFalse(pay.isFinishing());
		assertEquals("20.00", Store.str(m, "accountBala"));

		// Marking the order paid credits the 50 at once: 20.00 plus 50 gives 70.00.
		TestSupport.server().store.markPaid(order);
		assertEquals("70.00", Store.str(m, "accountBala"));
		click(all, R.id.accountall_pay);
		ListView records = (ListView) follow(all, PayBalance.class).findViewById(R.id.pay_log_list);
		waitFor(() -> records.getAdapter() != null && rows(records) == 1);
		assertEquals("微信充值", row(records, 0, R.id.paylog_type));
		assertEquals("50.00", row(records, 0, R.id.paylog_money));
	}
}
