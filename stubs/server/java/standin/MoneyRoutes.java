/* Part of the stand-in backend: the paths of the member's money: amounts, pay password, withdrawals, bank card, points, settings. */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

/**
 * The two pockets are member fields, money as strings: "accountBala" (recharged money) and "accoRedEnve" (grabbed
 * red-envelope money, credited by the grab). Recharges are paid through the billing stand-in; withdrawals are taken
 * off at once and logged "in progress" (changeStatus "1"). The member also keeps its bound cards
 * ("bankCards"), its feedback ("feedback") and its push switch ("f_send_push", on until switched off).
 */
class MoneyRoutes {
	static final String RECHARGE = "accountBala";
	static final String RED = "accoRedEnve";

	private final Store store;
	/** withdrawals: memId, kind (red, recharge, account), money, fromRed, fromRecharge, changeStatus, changeDate */
	private final List<JsonObject> withdrawals = new ArrayList<>();
	/** paid recharges, newest first: memId, id, accountMoney, sourceType, changeStatus, changeDate */
	private final List<JsonObject> recharges = new ArrayList<>();

	private MoneyRoutes(Store store) {
		this.store = store;
	}

	static void register(StandInServer s) {
		MoneyRoutes r = new MoneyRoutes(s.store);
		s.route("mobile/member/member/allAmountInfo.jhtml", logged(r::amounts));
		s.route("mobile/member/member/setPayPassword.jhtml", logged(r::setPayPassword));
		s.route("mobile/member/member/checkPayPassword.jhtml", logged(r::checkPayPassword));
		s.route("mobile/member/accountDetail/withDrawCashRed.jhtml", logged(call -> r.withdraw(call, "red")));
		s.route("mobile/member/accountDetail/withDrawCashRecharge.jhtml", logged(call -> r.withdraw(call, "recharge")));
		s.route("mobile/member/accountDetail/withDrawCash.jhtml", logged(call -> r.withdraw(call, "account")));
		s.route("mobile/member/member/memberWithDrawList.jhtml", logged(r::withdrawals));
		s.route("mobile/member/member/bindToBankCard.jhtml", logged(r::bindCard));
		s.route("mobile/member/member/memberRecharge.jhtml", logged(r::recharge));
		s.route("mobile/member/member/memberRechargeList.jhtml", logged(r::recharges));
		s.route("mobile/member/member/memberIntegralList.jhtml", logged(r::integrals));
		s.route("mobile/funcSetting/getFuncSettingList.jhtml", logged(r::funcSettings));
		s.route("mobile/funcSetting/setFuncSetting.jhtml", logged(r::setFuncSetting));
		s.route("mobile/funcSetting/feedback.jhtml", logged(r::feedback));
		s.route("mobile/news/getHelpPage.jhtml", call -> {
			JsonObject data = new JsonObject();
			data.addProperty("content", Store.str(s.store.data, "helpPage"));
			return StandInServer.ok(data);
		});
		s.route("mobile/member/member/memberLogout.jhtml", call -> {
			if (call.member != null) {
				s.store.endSession(call.member);
			}
			return StandInServer.ok(null);
		});
	}

	private static StandInServer.Route logged(StandInServer.Route route) {
		return call -> call.member == null ? StandInServer.fail("请先登录") : route.handle(call);
	}

	static BigDecimal money(JsonObject o, String key) {
		String v = Store.str(o, key);
		return v.isEmpty() ? BigDecimal.ZERO : new BigDecimal(v);
	}

	static String text(BigDecimal v) {
		return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	/** the records of that member, in their order: its withdrawals or its recharges */
	private static List<JsonObject> recordsOf(List<JsonObject> records, JsonObject member) {
		List<JsonObject> list = new ArrayList<>();
		for (JsonObject w : records) {
			if (Store.str(w, "memId").equals(Store.str(member, "id"))) {
				list.add(w);
			}
		}
		return list;
	}

	private Object amounts(StandInServer.Call call) {
		synchronized (store) {
			BigDecimal red = money(call.member, RED);
			BigDecimal recharge = money(call.member, RECHARGE);
			BigDecimal redOut = BigDecimal.ZERO;
			BigDecimal rechargeOut = BigDecimal.ZERO;
			for (JsonObject w : recordsOf(withdrawals, call.member)) {
				redOut = redOut.add(money(w, "fromRed"));
				rechargeOut = rechargeOut.add(money(w, "fromRecharge"));
			}
			JsonObject data = new JsonObject();
			data.addProperty("accountAmount", text(red.add(recharge)));
			data.addProperty("redEnveRemainAmount", text(red));
			data.addProperty("grabRedEnveAmount", text(red.add(redOut)));
			data.addProperty("consumeRedEnveAmount", text(BigDecimal.ZERO));
			data.addProperty("currentRedEnveMoneyWithdrawAmount", text(red));
			data.addProperty("historyRedEnveMoneyWithdrawAmount", text(redOut));
			data.addProperty("rechargeRemainAmount", text(recharge));
			data.addProperty("rechargeAmount", text(recharge.add(rechargeOut)));
			data.addProperty("sendRedEnveAmount", text(BigDecimal.ZERO));
			data.addProperty("currentRechargeMoneyWithdrawAmount", text(recharge));
			data.addProperty("historyRechargeMoneyWithdrawAmount", text(rechargeOut));
			return StandInServer.ok(data);
		}
	}

	private Object setPayPassword(StandInServer.Call call) {
		if (call.str("payPassword").isEmpty()) {
			return StandInServer.fail("请输入支付密码");
		}
		synchronized (store) {
			call.member.addProperty("txYezfPass", call.str("payPassword"));
		}
		return StandInServer.ok(null);
	}

	private Object checkPayPassword(StandInServer.Call call) {
		String pass = Store.str(call.member, "txYezfPass");
		return !pass.isEmpty() && pass.equals(call.str("payPassword")) ? StandInServer.ok(null)
				: StandInServer.fail("支付密码错误");
	}

	/** red: from the red pocket, at least 30; recharge: from the recharged pocket, at least 1; account: from both */
	private Object withdraw(StandInServer.Call call, String kind) {
		BigDecimal amount;
		try {
			amount = new BigDecimal(call.str("accountMoney"));
		} catch (NumberFormatException e) {
			return StandInServer.fail("请输入正确的金额");
		}
		if (call.str("bankCard").isEmpty() || call.str("realName").isEmpty()) {
			return StandInServer.fail("请输入账户和账户名称");
		}
		BigDecimal min = kind.equals("red") ? new BigDecimal(30) : kind.equals("recharge") ? BigDecimal.ONE : new BigDecimal("0.01");
		if (amount.compareTo(min) < 0) {
			return StandInServer.fail("提现金额不能少于" + text(min) + "元");
		}
		synchronized (store) {
			BigDecimal red = money(call.member, RED);
			BigDecimal recharge = money(call.member, RECHARGE);
			BigDecimal fromRecharge = kind.equals("red") ? BigDecimal.ZERO
					: kind.equals("recharge") ? amount : amount.min(recharge);
			BigDecimal fromRed = amount.subtract(fromRecharge);
			if (fromRecharge.compareTo(recharge) > 0 || fromRed.compareTo(red) > 0) {
				return StandInServer.fail(kind.equals("red") ? "红包余额不足" : "账户余额不足");
			}
			call.member.addProperty(RECHARGE, text(recharge.subtract(fromRecharge)));
			call.member.addProperty(RED, text(red.subtract(fromRed)));
			JsonObject w = new JsonObject();
			w.addProperty("id", store.nextId());
			w.addProperty("memId", Store.str(call.member, "id"));
			w.addProperty("kind", kind);
			w.addProperty("money", text(amount));
			w.addProperty("fromRed", text(fromRed));
			w.addProperty("fromRecharge", text(fromRecharge));
			w.addProperty("bankCard", call.str("bankCard"));
			w.addProperty("realName", call.str("realName"));
			w.addProperty("changeStatus", "1");
			w.addProperty("changeDate", Store.now());
			withdrawals.add(0, w);
		}
		return StandInServer.ok(null);
	}

	/** type all/redbag/account, status 0 (any) or 1/2/3, month 0 (any) or the last N months; newest first, paged */
	private Object withdrawals(StandInServer.Call call) {
		String type = call.str("type");
		String status = call.str("status");
		int month = call.num("month", 0);
		LocalDateTime since = LocalDateTime.now().minusMonths(month);
		DateTimeFormatter f = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
		int size = call.num("pageSize", 10);
		int from = (call.num("pageNumber", 1) - 1) * size;
		JsonArray accountDetails = new JsonArray();
		JsonArray redEnveDetails = new JsonArray();
		BigDecimal total = BigDecimal.ZERO;
		synchronized (store) {
			int n = 0;
			for (JsonObject w : recordsOf(withdrawals, call.member)) {
				total = total.add(money(w, "money"));
				boolean red = Store.str(w, "kind").equals("red");
				if (type.equals("redbag") && !red || type.equals("account") && red
						|| !status.isEmpty() && !status.equals("0") && !status.equals(Store.str(w, "changeStatus"))
						|| month > 0 && LocalDateTime.parse(Store.str(w, "changeDate"), f).isBefore(since)
						|| n++ < from || n > from + size) {
					continue;
				}
				JsonObject row = new JsonObject();
				row.addProperty("id", Store.str(w, "id"));
				row.addProperty("memId", Store.str(w, "memId"));
				row.addProperty(red ? "redEnveMoney" : "accountMoney", Store.str(w, "money"));
				row.addProperty("changeStatus", Store.str(w, "changeStatus"));
				row.addProperty("changeDesc", red ? "红包提现" : "账户提现");
				row.addProperty("changeDate", Store.str(w, "changeDate"));
				(red ? redEnveDetails : accountDetails).add(row);
			}
		}
		JsonObject data = new JsonObject();
		data.addProperty("account", text(total));
		data.add("accountDetails", accountDetails);
		data.add("redEnveDetails", redEnveDetails);
		return StandInServer.ok(data);
	}

	private Object bindCard(StandInServer.Call call) {
		if (call.str("cardNumber").isEmpty() || call.str("cardHolder").isEmpty()) {
			return StandInServer.fail("请输入持卡人和卡号");
		}
		if (!store.useCode(call.str("mobile"), call.str("checkCode"))) {
			return StandInServer.fail("验证码错误");
		}
		JsonObject card = new JsonObject();
		card.addProperty("cardNumber", call.str("cardNumber"));
		card.addProperty("cardHolder", call.str("cardHolder"));
		card.addProperty("mobile", call.str("mobile"));
		synchronized (store) {
			list(call.member, "bankCards").add(card);
		}
		return StandInServer.ok(null);
	}

	/** a list kept on the member, e.g. its bank cards and its feedback */
	private static JsonArray list(JsonObject member, String key) {
		if (!member.has(key)) {
			member.add(key, new JsonArray());
		}
		return member.getAsJsonArray(key);
	}

	/** a recharge goes to billing: it stays unpaid until paid, then the recharged pocket grows and it is recorded */
	private Object recharge(StandInServer.Call call) {
		BigDecimal amount;
		try {
			amount = new BigDecimal(call.str("accountMoney"));
		} catch (NumberFormatException e) {
			return StandInServer.fail("请输入正确的金额");
		}
		if (amount.signum() <= 0) {
			return StandInServer.fail("请输入正确的金额");
		}
		JsonObject member = call.member;
		String order = "R" + store.nextId();
		store.awaitPayment(order, () -> {
			synchronized (store) {
				member.addProperty(RECHARGE, text(money(member, RECHARGE).add(amount)));
				JsonObject record = new JsonObject();
				record.addProperty("memId", Store.str(member, "id"));
				record.addProperty("id", order);
				record.addProperty("accountMoney", text(amount));
				record.addProperty("sourceType", call.str("sourceType"));
				record.addProperty("changeStatus", "2");
				record.addProperty("changeDate", Store.now());
				recharges.add(0, record);
			}
		});
		JsonObject data = new JsonObject();
		data.addProperty("orderNo", order);
		data.addProperty("paid", false);
		return StandInServer.ok(data);
	}

	/** the member's paid recharges, newest first, with amount their sum */
	private Object recharges(StandInServer.Call call) {
		JsonArray list = new JsonArray();
		BigDecimal total = BigDecimal.ZERO;
		synchronized (store) {
			for (JsonObject r : recordsOf(recharges, call.member)) {
				list.add(r);
				total = total.add(money(r, "accountMoney"));
			}
		}
		JsonObject data = new JsonObject();
		data.addProperty("amount", text(total));
		data.add("rechargeList", list);
		return StandInServer.ok(data);
	}

	/** points: the member's total and its records (sign-ins are changeType "2"), newest first, paged */
	private Object integrals(StandInServer.Call call) {
		int size = call.num("pageSize", 10);
		int from = (call.num("pageNumber", 1) - 1) * size;
		List<JsonObject> mine = new ArrayList<>();
		synchronized (store.integrals) {
			for (JsonObject r : store.integrals) {
				if (Store.str(r, "memberId").equals(Store.str(call.member, "id"))) {
					mine.add(0, r);
				}
			}
		}
		JsonArray list = new JsonArray();
		for (JsonObject r : mine.subList(Math.min(from, mine.size()), Math.min(from + size, mine.size()))) {
			JsonObject row = new JsonObject();
			row.addProperty("changeType", Store.str(r, "changeType"));
			row.addProperty("platformSource", Store.str(r, "platformSource"));
			row.addProperty("amount", Store.str(r, "amount"));
			row.addProperty("changeDate", Store.str(r, "time"));
			list.add(row);
		}
		JsonObject data = new JsonObject();
		data.addProperty("redIntegral", Store.str(call.member, "redIntegral"));
		data.add("integralList", list);
		return StandInServer.ok(data);
	}

	private Object funcSettings(StandInServer.Call call) {
		JsonArray list = new JsonArray();
		if (call.str("funcCode").equals("f_send_push")) {
			JsonObject setting = new JsonObject();
			setting.addProperty("funcCode", "f_send_push");
			synchronized (store) {
				setting.addProperty("funcSwitch", !Store.str(call.member, "f_send_push").equals("false"));
			}
			list.add(setting);
		}
		JsonObject data = new JsonObject();
		data.add("funcSettings", list);
		return StandInServer.ok(data);
	}

	private Object setFuncSetting(StandInServer.Call call) {
		if (!call.str("funcCode").equals("f_send_push")) {
			return StandInServer.fail("未知的功能");
		}
		synchronized (store) {
			call.member.addProperty("f_send_push", call.num("funcSwitch", 1) == 1);
		}
		return StandInServer.ok(null);
	}

	private Object feedback(StandInServer.Call call) {
		JsonObject advice = new JsonObject();
		advice.addProperty("id", store.nextId());
		advice.addProperty("memId", Store.str(call.member, "id"));
		advice.addProperty("adviceInfo", call.str("adviceInfo"));
		advice.addProperty("contactWay", 0);
		advice.addProperty("contactInfo", Store.str(call.member, "mobile"));
		advice.addProperty("handleStatus", 0);
		advice.addProperty("createDate", Store.now());
		synchronized (store) {
			list(call.member, "feedback").add(advice);
		}
		return StandInServer.ok(advice);
	}
}
