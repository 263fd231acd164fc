/*
 * Part of the stand-in backend: the paths of sending red envelopes: limits, save and update, payment,
 * my sent envelopes, click reports. Envelopes live in store.envelopes with the keys of the app's
 * SendRendEnveList bean; "redEnveMoney" is kept as sent (per envelope when redEnveMode is "0"),
 * "remainMoney" starts at the total. "payStatus" "1" = paid (then listed for grabbing: personal
 * at once, merchant from its "sendRedEnveDate"), "0" = unpaid. "auditStatus": "0" awaiting payment,
 * "1" sent, "2" rejected. Payment goes through the billing stand-in (store.awaitPayment, order =
 * the envelope's code); an envelope is rejected only by a test's own call to reject.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class SendRoutes {
	static void register(StandInServer s) {
		Store store = s.store;

		s.route("mobile/funcSetting/redEnveParams.jhtml", call -> StandInServer.ok(store.data.get("sendLimits")));

		s.route("mobile/member/redEnve/saveSendRedEnve.jhtml", call -> {
			if (call.member == null) {
				return StandInServer.fail("请先登录");
			}
			JsonObject e = new JsonObject();
			e.addProperty("id", store.nextId());
			e.addProperty("redEnveCode", "R" + System.currentTimeMillis() + e.get("id").getAsString());
			e.addProperty("memId", Store.str(call.member, "id"));
			e.addProperty("nickName", Store.str(call.member, "nickName"));
			e.addProperty("userPhoto", Store.str(call.member, "userPhoto"));
			e.addProperty("userProp", call.str("userProp"));
			e.addProperty("redEnveType", call.str("redEnveType").equals("1"));
			e.addProperty("redEnveMode", call.str("redEnveMode"));
			int num = call.num("redEnveNum", 0);
			double money = Double.parseDouble(call.str("redEnveMoney"));
			e.addProperty("redEnveNum", String.valueOf(num));
			e.addProperty("redEnveMoney", String.format("%.2f", money));
			e.addProperty("remainRedEnveSum", String.valueOf(num));
			e.addProperty("remainMoney", String.format("%.2f", call.str("redEnveMode").equals("0") ? money * num : money));
			e.addProperty("grabedRedEnveSum", "0");
			e.addProperty("createDate", Store.now());
			e.addProperty("modifyDate", "");
			e.addProperty("sendRedEnveDate", call.str("sendRedEnveDate").isEmpty() ? Store.now() : date(call.str("sendRedEnveDate")));
			e.addProperty("grabRedEnveAd", "");
			e.addProperty("busiAdPage", "");
			e.addProperty("userWap", "");
			e.addProperty("rejectReason", "");
			update(store, e, call);
			synchronized (store) {
				store.envelopes.add(e);
			}
			JsonObject data = new JsonObject();
			data.addProperty("redEnveCode", Store.str(e, "redEnveCode"));
			return StandInServer.ok(data);
		});

		s.route("mobile/member/redEnve/updateSendRedEnve.jhtml", call -> {
			JsonObject e = mine(store, call);
			if (e == null) {
				return StandInServer.fail("红包不存在");
			}
			e.addProperty("sendRedEnveDate", date(call.str("sendRedEnveDate")));
			update(store, e, call);
			return StandInServer.ok(null);
		});

		s.route("mobile/member/redEnve/buildRedAmount", call -> {
			JsonObject e = mine(store, call);
			if (e == null) {
				return StandInServer.fail("红包不存在");
			}
			JsonObject data = new JsonObject();
			data.addProperty("redEnveAmount", total(e));
			return StandInServer.ok(data);
		});

		s.route("mobile/member/redEnve/getSendRedEnveRequestParamsUrl.jhtml", call -> {
			JsonObject e = mine(store, call);
			if (e == null) {
				return StandInServer.fail("红包不存在");
			}
			String code = Store.str(e, "redEnveCode");
			if (!Store.str(e, "payStatus").equals("1")) {
				store.awaitPayment(code, () -> {
					e.addProperty("payStatus", "1");
					e.addProperty("auditStatus", "1");
				});
			}
			JsonObject data = new JsonObject();
			data.addProperty("orderNo", code);
			data.addProperty("payStatus", Store.str(e, "payStatus"));
			return StandInServer.ok(data);
		});

		s.route("mobile/member/redEnve/individualSendRedEnveList.jhtml", call -> {
			if (call.member == null) {
				return StandInServer.fail("请先登录");
			}
			List<JsonObject> mine = new ArrayList<>();
			double sent = 0;
			synchronized (store) {
				for (JsonObject e : store.envelopes) {
					if (Store.str(e, "memId").equals(Store.str(call.member, "id"))) {
						mine.add(0, e);
						sent += Store.str(e, "payStatus").equals("1") ? Double.parseDouble(total(e)) : 0;
					}
				}
			}
			JsonArray list = new JsonArray();
			for (JsonObject e : page(mine, call)) {
				JsonObject row = e.deepCopy();
				row.addProperty("redEnveMoney", total(e));
				list.add(row);
			}
			JsonObject data = new JsonObject();
			data.addProperty("sendRedEnveAmount", String.format("%.2f", sent));
			data.add("sendRendEnveList", list);
			return StandInServer.ok(data);
		});

		s.route("mobile/member/redEnve/sendRedEnveDetailByRedEnveCode.jhtml", call -> {
			JsonObject e = mine(store, call);
			if (e == null) {
				return StandInServer.fail("红包不存在");
			}
			JsonObject data = new JsonObject();
			for (String key : new String[] {"nickName", "userPhoto", "redEnveLeaveword", "redEnveNum", "userWap",
					"grabRedEnveAd", "userProp"}) {
				data.addProperty(key, Store.str(e, key));
			}
			data.addProperty("redEnveMoney", total(e));
			return StandInServer.ok(data);
		});

		s.route("mobile/member/redEnve/grabedRedEnveListByRedEnveCode.jhtml", call -> {
			if (GrabRoutes.refuseLists) {
				return StandInServer.fail("系统繁忙");
			}
			JsonArray list = new JsonArray();
			for (JsonObject g : page(grabs(store, call.str("redEnveCode")), call)) {
				JsonObject who = store.memberById(Store.str(g, "memberId"));
				JsonObject row = new JsonObject();
				row.addProperty("nickName", who == null ? "" : Store.str(who, "nickName"));
				row.addProperty("userPhoto", who == null ? "" : Store.str(who, "userPhoto"));
				row.addProperty("grabDate", Store.str(g, "time"));
				row.addProperty("grabMoney", Store.str(g, "amount"));
				row.addProperty("redEnveCode", Store.str(g, "redEnveCode"));
				list.add(row);
			}
			JsonObject data = new JsonObject();
			data.add("grabRedEnveList", list);
			return StandInServer.ok(data);
		});

		// click counts of my envelopes: each grab opened the envelope's advert
		s.route("mobile/member/redEnveClickSum/getRedEnveClickCount.jhtml", call -> {
			if (call.member == null) {
				return StandInServer.fail("请先登录");
			}
			JsonArray list = new JsonArray();
			List<JsonObject> mine = new ArrayList<>();
			synchronized (store) {
				for (JsonObject e : store.envelopes) {
					if (Store.str(e, "memId").equals(Store.str(call.member, "id"))) {
						mine.add(0, e);
					}
				}
			}
			for (JsonObject e : mine) {
				List<JsonObject> grabs = grabs(store, Store.str(e, "redEnveCode"));
				JsonObject row = new JsonObject();
				row.addProperty("redEnveCode", Store.str(e, "redEnveCode"));
				row.addProperty("redEnveMoney", total(e));
				row.addProperty("intoAdSum", String.valueOf(grabs.size()));
				row.addProperty("intoWapSum", "0");
				row.addProperty("grapSum", String.valueOf(grabs.size()));
				row.addProperty("grabBeginDate", grabs.isEmpty() ? "" : Store.str(grabs.get(0), "time"));
				row.addProperty("grabEndDate", grabs.isEmpty() ? "" : Store.str(grabs.get(grabs.size() - 1), "time"));
				list.add(row);
			}
			return StandInServer.ok(list);
		});

		// the grabs of one envelope by the grabber's city ("city" of the grab, else of the member)
		s.route("mobile/member/redEnveClickSum/city.jhtml", call -> {
			Map<String, Integer> counts = new TreeMap<>();
			for (JsonObject g : grabs(store, call.str("redEnveCode"))) {
				JsonObject who = store.memberById(Store.str(g, "memberId"));
				String city = !Store.str(g, "city").isEmpty() ? Store.str(g, "city") : who == null ? "" : Store.str(who, "city");
				counts.merge(city.isEmpty() ? "未知" : city, 1, Integer::sum);
			}
			JsonArray list = new JsonArray();
			for (Map.Entry<String, Integer> c : counts.entrySet()) {
				JsonObject row = new JsonObject();
				row.addProperty("NAME", c.getKey());
				row.addProperty("count", String.valueOf(c.getValue()));
				row.addProperty("PHONE_AREA_NAME", c.getKey());
				list.add(row);
			}
			JsonObject data = new JsonObject();
			data.addProperty("maxCount", String.valueOf(list.size()));
			data.add("cityCountList", list);
			return StandInServer.ok(data);
		});

		// the grabs of one envelope by hour of the day: entry i is the hour (i+1) o'clock (the screen's "i+1时"), the last is 0 o'clock
		s.route("mobile/member/redEnveClickSum/hour.jhtml", call -> {
			int[] counts = new int[24];
			for (JsonObject g : grabs(store, call.str("redEnveCode"))) {
				counts[(Integer.parseInt(Store.str(g, "time").substring(11, 13)) + 23) % 24]++;
			}
			JsonArray list = new JsonArray();
			for (int i = 0; i < 24; i++) {
				JsonObject row = new JsonObject();
				row.addProperty("NAME", String.valueOf(i + 1));
				row.addProperty("count", String.valueOf(counts[i]));
				row.addProperty("PHONE_AREA_NAME", "");
				list.add(row);
			}
			JsonObject data = new JsonObject();
			data.addProperty("maxCount", "24");
			data.add("hourCountList", list);
			return StandInServer.ok(data);
		});
	}

	/** test-only: the audit stand-in rejects an envelope; it is refunded and can be re-sent */
	public static void reject(Store store, String code, String reason) {
		synchronized (store) {
			for (JsonObject e : store.envelopes) {
				if (Store.str(e, "redEnveCode").equals(code)) {
					e.addProperty("payStatus", "0");
					e.addProperty("auditStatus", "2");
					e.addProperty("rejectReason", reason);
				}
			}
		}
	}

	/** the message, images and address of a save or update; the envelope is (again) unpaid */
	private static void update(Store store, JsonObject e, StandInServer.Call call) {
		e.addProperty("redEnveLeaveword", call.str("redEnveLeaveword"));
		if (call.fields.containsKey("userWap")) {
			e.addProperty("userWap", call.str("userWap"));
		}
		for (String[] part : new String[][] {{"grabRedEnveAdFile", "grabRedEnveAd"}, {"busiAdPageFile", "busiAdPage"}}) {
			byte[] file = call.files.get(part[0]);
			if (file != null && file.length > 0) {
				e.addProperty(part[1], store.saveUpload(file, file[0] == (byte) 0x89 ? ".png" : ".jpg"));
			}
		}
		e.addProperty("payStatus", "0");
		e.addProperty("auditStatus", "0");
		e.addProperty("rejectReason", "");
	}

	/** the session member's envelope named by "redEnveCode", or null */
	private static JsonObject mine(Store store, StandInServer.Call call) {
		if (call.member == null) {
			return null;
		}
		synchronized (store) {
			for (JsonObject e : store.envelopes) {
				if (Store.str(e, "redEnveCode").equals(call.str("redEnveCode"))
						&& Store.str(e, "memId").equals(Store.str(call.member, "id"))) {
					return e;
				}
			}
		}
		return null;
	}

	private static List<JsonObject> grabs(Store store, String code) {
		List<JsonObject> list = new ArrayList<>();
		synchronized (store) {
			for (JsonObject g : store.grabs) {
				if (Store.str(g, "redEnveCode").equals(code)) {
					list.add(g);
				}
			}
		}
		list.sort((a, b) -> Store.str(a, "time").compareTo(Store.str(b, "time")));
		return list;
	}

	private static List<JsonObject> page(List<JsonObject> all, StandInServer.Call call) {
		int size = call.num("pageSize", 10);
		int from = Math.min(all.size(), (call.num("pageNumber", 1) - 1) * size);
		return all.subList(from, Math.min(all.size(), from + size));
	}

	/** what the envelope holds in all: redEnveMoney times the number when each gets the same */
	private static String total(JsonObject e) {
		double money = Store.money(e, "redEnveMoney");
		return String.format("%.2f", Store.str(e, "redEnveMode").equals("0") ? money * Integer.parseInt(Store.str(e, "redEnveNum")) : money);
	}

	/** "yyyy-MM-dd H", "yyyy-MM-dd H:mm" or "yyyy-MM-dd H:mm:ss" as "yyyy-MM-dd HH:mm:ss" */
	private static String date(String text) throws ParseException {
		String[] parts = text.trim().split(" ");
		String time = parts[1] + ":00:00".substring(3 * (parts[1].split(":").length - 1));
		SimpleDateFormat in = new SimpleDateFormat("yyyy-MM-dd H:m:s");
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(in.parse(parts[0] + " " + time));
	}
}
