/*
 * Part of the stand-in backend: the paths of grabbing red envelopes: the hour slots (timeSetting), the lists,
 * the check and the grab, the sender detail, the default advert, my grabs, the grab detail, share income.
 * (The grabbers of one envelope, grabedRedEnveListByRedEnveCode, are served by SendRoutes.)
 *
 * Envelopes: store.envelopes, seeded from data.json "envelopes", added by SendRoutes; the keys of SendRoutes:
 * memId (the sender), nickName and userPhoto (the sender's), userProp "1" personal / "2" merchant,
 * redEnveMode "0" (redEnveMoney is the amount of EACH) / "1" (redEnveMoney is the total, split at random),
 * redEnveNum, remainRedEnveSum (the count left), remainMoney, grabedRedEnveSum, sendRedEnveDate (when it opens),
 * modifyDate (the last grab), grabRedEnveAd (its advert), busiAdPage (a merchant's full-screen advert), userWap,
 * redEnveLeaveword; only payStatus "1" (paid) ones are listed or can be grabbed.
 * Grabs: store.grabs: redEnveCode, memberId, amount, time, and upperShareUser (the sharer's member id, or "null")
 * with divideMoney1 (the sharer's cut) and divideMoney2 (the cut of the sharer's own sharer).
 * A grab credits the member's red-envelope balance: the member field "accoRedEnve" (money text, e.g. "1.25").
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.time.temporal.ChronoField;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class GrabRoutes {
	/** test-only: the envelope lists, my grabs, the share lists and an envelope's grabbers (SendRoutes) answer
	 * non-success */
	public static volatile boolean refuseLists;
	private static final DateTimeFormatter TIME = new DateTimeFormatterBuilder().appendPattern("yyyy-MM-dd H[:mm[:ss]]")
			.parseDefaulting(ChronoField.MINUTE_OF_HOUR, 0).parseDefaulting(ChronoField.SECOND_OF_MINUTE, 0).toFormatter();
	private static final SecureRandom RANDOM = new SecureRandom();

	private final Store store;

	private GrabRoutes(Store store) {
		this.store = store;
	}

	static void register(StandInServer s) {
		GrabRoutes g = new GrabRoutes(s.store);
		g.seed();
		s.route("mobile/funcSetting/timeSetting.jhtml", call -> StandInServer.ok(s.store.data.get("hours")));
		s.route("mobile/member/redEnve/sendRedEnveList.jhtml", call -> g.locked(() -> g.list(call)));
		s.route("mobile/member/redEnve/isAbleGrabRedEnve.jhtml", call -> g.locked(() -> {
			String no = g.refusal(call, g.envelope(call.str("redEnveCode")));
			return no == null ? StandInServer.ok(null) : StandInServer.fail(no);
		}));
		s.route("mobile/member/redEnve/getRedAmountFromRedis.jhtml", call -> g.locked(() -> g.grab(call)));
		s.route("mobile/member/redEnve/sendMemberDetailByRedEnveCode.jhtml", call -> g.locked(() -> {
			JsonObject e = g.envelope(call.str("redEnveCode"));
			return e == null ? StandInServer.fail("红包不存在") : StandInServer.ok(copy(e, "nickName", "userPhoto",
					"redEnveMoney", "redEnveLeaveword", "userWap", "grabRedEnveAd", "userProp", "redEnveNum",
					"sendRedEnveDate", "modifyDate"));
		}));
		s.route("mobile/syAdvertImg/getDefaultAdImg.jhtml", call -> {
			JsonObject data = new JsonObject();
			data.addProperty("defaultAdImgUri", s.store.url("grab_default_ad.png"));
			data.addProperty("hrefAddr", s.store.url("grab_wap.html"));
			return StandInServer.ok(data);
		});
		s.route("mobile/member/redEnve/grabedRedEnveList.jhtml", call -> g.locked(() -> g.myGrabs(call)));
		s.route("mobile/member/redEnve/grabRedEnveDetailByRedEnveCode.jhtml", call -> g.locked(() -> {
			JsonObject e = g.envelope(call.str("redEnveCode"));
			if (call.member == null || e == null) {
				return StandInServer.fail(call.member == null ? "请先登录" : "红包不存在");
			}
			String me = Store.str(call.member, "id");
			JsonObject mine = g.grabOf(Store.str(e, "redEnveCode"), me);
			JsonObject data = copy(e, "nickName", "userPhoto", "redEnveLeaveword", "grabRedEnveAd", "userWap",
					"userProp", "busiAdPage");
			data.addProperty("grabMoney", mine == null ? "0.00" : Store.str(mine, "amount"));
			long[] share = g.shares(Store.str(e, "redEnveCode"), me);
			data.addProperty("sharedIncomeMoney", money(share[0] + share[1]));
			return StandInServer.ok(data);
		}));
		s.route("mobile/member/redEnve/shareDetailList.jhtml", call -> g.locked(() -> g.shareList(call, "divideMoney1")));
		s.route("mobile/member/redEnve/shareDetailList2.jhtml", call -> g.locked(() -> g.shareList(call, "divideMoney2")));
		s.route("mobile/member/redEnve/shareMoneyList.jhtml", call -> g.locked(() -> {
			long[] share = g.shares(call.str("redEnveCode"), call.str("shareMid"));
			JsonObject data = new JsonObject();
			data.addProperty("totalShareAmout", money(share[0] + share[1]));
			data.addProperty("firstLevelShareAmount", money(share[0]));
			data.addProperty("secondLevelShareAmout", money(share[1]));
			return StandInServer.ok(data);
		}));
	}

	/** the seed envelopes: "today" in a date is today's date, file names of images and pages become addresses */
	private void seed() {
		for (JsonElement el : store.data.getAsJsonArray("envelopes")) {
			JsonObject e = el.getAsJsonObject().deepCopy();
			for (String key : new String[] {"sendRedEnveDate", "createDate", "modifyDate"}) {
				e.addProperty(key, Store.str(e, key).replace("today", LocalDate.now().toString()));
			}
			for (String key : new String[] {"grabRedEnveAd", "busiAdPage", "userWap"}) {
				if (!Store.str(e, key).isEmpty()) {
					e.addProperty(key, store.url(Store.str(e, key)));
				}
			}
			JsonElement grabs = e.remove("grabs");
			if (grabs != null) {
				for (JsonElement grab : grabs.getAsJsonArray()) {
					grab.getAsJsonObject().addProperty("redEnveCode", Store.str(e, "redEnveCode"));
					store.grabs.add(grab.getAsJsonObject());
				}
			}
			store.envelopes.add(e);
		}
	}

	/** type "0" personal, "1" merchant open now, "2" merchant of the hour slot "time"; newest first */
	private JsonObject list(StandInServer.Call call) {
		if (refuseLists) {
			return StandInServer.fail("系统繁忙");
		}
		String type = call.str("type");
		LocalDateTime now = LocalDateTime.now();
		LocalDateTime slot = type.equals("2") ? time(call.str("time")).truncatedTo(ChronoUnit.HOURS) : null;
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject e : store.envelopes) {
			LocalDateTime open = time(Store.str(e, "sendRedEnveDate"));
			if (!Store.str(e, "payStatus").equals("1") || Store.str(e, "userProp").equals("1") != type.equals("0")
					|| (slot == null ? open.isAfter(now) : !open.truncatedTo(ChronoUnit.HOURS).equals(slot))) {
				continue;
			}
			JsonObject row = copy(e, "nickName", "createDate", "redEnveMoney", "remainRedEnveSum", "redEnveNum",
					"userPhoto", "redEnveMode", "redEnveCode");
			String code = Store.str(e, "redEnveCode");
			row.addProperty("redEnveMark", call.member != null && grabOf(code, Store.str(call.member, "id")) != null ? "3"
					: count(e, "remainRedEnveSum") <= 0 ? "4" : open.isAfter(now) ? "1" : "2");
			rows.add(0, row);
		}
		JsonObject data = new JsonObject();
		data.add("sendRedEnveList", page(rows, call));
		return StandInServer.ok(data);
	}

	/** why this member may not grab the envelope, or null */
	private String refusal(StandInServer.Call call, JsonObject e) {
		if (call.member == null) {
			return "请先登录";
		}
		if (e == null || !Store.str(e, "payStatus").equals("1")) {
			return "红包不存在";
		}
		if (time(Store.str(e, "sendRedEnveDate")).isAfter(LocalDateTime.now())) {
			return "红包还没开始，请稍后再来";
		}
		if (grabOf(Store.str(e, "redEnveCode"), Store.str(call.member, "id")) != null) {
			return "您已经抢过这个红包了";
		}
		return count(e, "remainRedEnveSum") <= 0 ? "手慢了，红包已抢光" : null;
	}

	/** takes one: mode "0" redEnveMoney, mode "1" a random share of what is left (the last one takes the rest) */
	private JsonObject grab(StandInServer.Call call) {
		JsonObject e = envelope(call.str("redEnveCode"));
		String no = refusal(call, e);
		if (no != null) {
			return StandInServer.fail(no);
		}
		int left = count(e, "remainRedEnveSum");
		long rest = cents(Store.str(e, "remainMoney"));
		long amount = Store.str(e, "redEnveMode").equals("0") ? cents(Store.str(e, "redEnveMoney"))
				: left == 1 ? rest : Math.max(1, Math.min(rest - (left - 1), 1 + RANDOM.nextInt((int) (2 * rest / left))));
		JsonObject g = new JsonObject();
		g.addProperty("redEnveCode", Store.str(e, "redEnveCode"));
		g.addProperty("memberId", Store.str(call.member, "id"));
		g.addProperty("amount", money(amount));
		g.addProperty("time", Store.now());
		g.addProperty("upperShareUser", call.str("upperShareUser"));
		g.addProperty("divideMoney1", "0.00");
		g.addProperty("divideMoney2", "0.00");
		store.grabs.add(g);
		e.addProperty("remainRedEnveSum", String.valueOf(left - 1));
		e.addProperty("grabedRedEnveSum", String.valueOf(count(e, "grabedRedEnveSum") + 1));
		e.addProperty("remainMoney", money(rest - amount));
		e.addProperty("modifyDate", Store.str(g, "time"));
		call.member.addProperty("accoRedEnve", money(cents(Store.str(call.member, "accoRedEnve")) + amount));
		JsonObject data = new JsonObject();
		data.addProperty("redRandomMoney", money(amount));
		return StandInServer.ok(data);
	}

	/** the session member's grabs, newest first, with their sum */
	private JsonObject myGrabs(StandInServer.Call call) {
		if (refuseLists) {
			return StandInServer.fail("系统繁忙");
		}
		if (call.member == null) {
			return StandInServer.fail("请先登录");
		}
		List<JsonObject> rows = new ArrayList<>();
		long sum = 0;
		for (JsonObject g : store.grabs) {
			if (Store.str(g, "memberId").equals(Store.str(call.member, "id"))) {
				JsonObject e = envelope(Store.str(g, "redEnveCode"));
				JsonObject row = copy(g, "redEnveCode");
				row.addProperty("sendNickName", Store.str(e, "nickName"));
				row.addProperty("sendUserPhoto", Store.str(e, "userPhoto"));
				row.addProperty("grabDate", Store.str(g, "time"));
				row.addProperty("grabMoney", Store.str(g, "amount"));
				rows.add(0, row);
				sum += cents(Store.str(g, "amount"));
			}
		}
		JsonObject data = new JsonObject();
		data.addProperty("grabRedEnveAmount", money(sum));
		data.add("grabRendEnveList", page(rows, call));
		return StandInServer.ok(data);
	}

	/** the grabs of the envelope made through the share of "shareMid", with the cut named */
	private JsonObject shareList(StandInServer.Call call, String cut) {
		if (refuseLists) {
			return StandInServer.fail("系统繁忙");
		}
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject g : store.grabs) {
			if (Store.str(g, "redEnveCode").equals(call.str("redEnveCode"))
					&& Store.str(g, "upperShareUser").equals(call.str("shareMid"))) {
				JsonObject who = store.memberById(Store.str(g, "memberId"));
				JsonObject row = copy(g, "redEnveCode", cut);
				row.addProperty("nickName", Store.str(who, "nickName"));
				row.addProperty("userPhoto", Store.str(who, "userPhoto"));
				row.addProperty("grabDate", Store.str(g, "time"));
				row.addProperty("grabMoney", Store.str(g, "amount"));
				row.addProperty("grabUser", Store.str(g, "memberId"));
				rows.add(row);
			}
		}
		return StandInServer.ok(page(rows, call));
	}

	/** in cents, what a member earned from shares of an envelope: {first level, second level} */
	private long[] shares(String code, String mid) {
		long[] sum = new long[2];
		for (JsonObject g : store.grabs) {
			if (Store.str(g, "redEnveCode").equals(code)) {
				JsonObject sharers = grabOf(code, Store.str(g, "upperShareUser"));
				if (Store.str(g, "upperShareUser").equals(mid)) {
					sum[0] += cents(Store.str(g, "divideMoney1"));
				} else if (sharers != null && Store.str(sharers, "upperShareUser").equals(mid)) {
					sum[1] += cents(Store.str(g, "divideMoney2"));
				}
			}
		}
		return sum;
	}

	private JsonObject envelope(String code) {
		for (JsonObject e : store.envelopes) {
			if (Store.str(e, "redEnveCode").equals(code)) {
				return e;
			}
		}
		return null;
	}

	private JsonObject grabOf(String code, String memberId) {
		for (JsonObject g : store.grabs) {
			if (Store.str(g, "redEnveCode").equals(code) && Store.str(g, "memberId").equals(memberId)) {
				return g;
			}
		}
		return null;
	}

	/** runs a reply with the store locked, as SendRoutes and Store lock it */
	private Object locked(Callable<Object> reply) throws Exception {
		synchronized (store) {
			return reply.call();
		}
	}

	private static JsonObject copy(JsonObject from, String... keys) {
		JsonObject to = new JsonObject();
		for (String key : keys) {
			to.addProperty(key, Store.str(from, key));
		}
		return to;
	}

	private static JsonArray page(List<JsonObject> rows, StandInServer.Call call) {
		int size = call.num("pageSize", 10);
		JsonArray page = new JsonArray();
		for (int i = (call.num("pageNumber", 1) - 1) * size; i >= 0 && i < rows.size() && page.size() < size; i++) {
			page.add(rows.get(i));
		}
		return page;
	}

	/** "yyyy-MM-dd H", "yyyy-MM-dd H:mm" or "yyyy-MM-dd H:mm:ss"; anything else is long ago */
	private static LocalDateTime time(String text) {
		try {
			return LocalDateTime.parse(text.trim(), TIME);
		} catch (RuntimeException e) {
			return LocalDateTime.MIN;
		}
	}

	private static int count(JsonObject o, String key) {
		return (int) Store.money(o, key);
	}

	private static long cents(String money) {
		return money.isEmpty() ? 0 : Math.round(Double.parseDouble(money) * 100);
	}

	private static String money(long cents) {
		return String.format("%d.%02d", cents / 100, cents % 100);
	}
}
