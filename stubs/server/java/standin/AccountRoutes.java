/* Part of the stand-in backend: the paths of accounts: register, log in, codes, third-party sign-in, push registration. */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pellalix.news.utils.DesUtil;

import java.util.Map;

class AccountRoutes {
	static void register(StandInServer s) {
		Store store = s.store;

		s.route("mobile/syAdvertImg/getSyAdevertImgByType.jhtml", call -> {
			JsonArray adverts = new JsonArray();
			for (JsonElement e : store.data.getAsJsonArray("adverts")) {
				JsonObject ad = e.getAsJsonObject();
				if (call.str("type").equals(Store.str(ad, "type"))) {
					ad = ad.deepCopy();
					String addr = Store.str(ad, "advertAddr");
					if (!addr.startsWith("http")) {
						ad.addProperty("advertAddr", store.url(addr));
					}
					adverts.add(ad);
				}
			}
			return StandInServer.ok(adverts);
		});

		s.route("mobile/common/sendMobileCode.jhtml", call -> {
			if (call.str("mobile").isEmpty()) {
				return StandInServer.fail("请输入手机号");
			}
			store.sendCode(call.str("mobile"));
			return StandInServer.ok(null);
		});

		s.route("mobile/common/memberRegister.jhtml", call -> {
			String mobile = call.str("mobile");
			if (store.memberByMobile(mobile) != null) {
				return StandInServer.fail("该手机号已注册");
			}
			if (!store.useCode(mobile, call.str("checkCode"))) {
				return StandInServer.fail("验证码错误");
			}
			store.newMember(mobile, call.str("password"), call.str("memberType"));
			return StandInServer.ok(null);
		});

		s.route("mobile/common/memberLogin.jhtml", call -> {
			JsonObject m = store.memberByMobile(call.str("mobile"));
			if (m == null || !Store.str(m, "password").equals(call.str("password"))) {
				return StandInServer.fail("手机号或密码错误");
			}
			call.login(m);
			JsonObject data = new JsonObject();
			for (String key : new String[] {"id", "mobile", "memberType", "memberRank", "redIntegral"}) {
				data.addProperty(key, Store.str(m, key));
			}
			return StandInServer.ok(data);
		});

		// the member record: every field but the password, as strings
		s.route("mobile/member/member/memberInfo.jhtml", call -> {
			if (call.member == null) {
				return StandInServer.fail("请先登录");
			}
			JsonObject data = new JsonObject();
			synchronized (store) {
				for (Map.Entry<String, JsonElement> e : call.member.entrySet()) {
					if (e.getKey().equals("password")) {
						continue;
					}
					JsonElement v = e.getValue();
					if (v.isJsonPrimitive()) {
						data.addProperty(e.getKey(), v.getAsString());
					} else if (!v.isJsonNull()) {
						data.add(e.getKey(), v.deepCopy());
					}
				}
			}
			return StandInServer.ok(data);
		});

		s.route("mobile/jpushMessage/deviceRegister.jhtml", call -> {
			if (call.member == null) {
				return StandInServer.fail("请先登录");
			}
			call.member.addProperty("registrationId", call.str("registrationId"));
			return StandInServer.ok(null);
		});

		// the app sends the new password in plain text: it is stored as the app's DesUtil sends the others
		s.route("mobile/common/forgotPassword.jhtml", call -> {
			JsonObject m = store.memberByMobile(call.str("mobile"));
			if (m == null) {
				return StandInServer.fail("该手机号未注册");
			}
			if (!store.useCode(call.str("mobile"), call.str("checkCode"))) {
				return StandInServer.fail("验证码错误");
			}
			m.addProperty("password", DesUtil.encrypt(call.str("password")));
			return StandInServer.ok(null);
		});

		s.route("mobile/common/loginByOpenId.jhtml", call -> {
			JsonObject m = byOpenId(store, call.str("openId"));
			if (m == null) {
				return StandInServer.fail("该账号未绑定");
			}
			call.login(m);
			return StandInServer.ok(null);
		});

		s.route("mobile/common/bindAccountLogin.jhtml", call -> {
			JsonObject m = store.memberByMobile(call.str("mobile"));
			if (m == null || !Store.str(m, "password").equals(call.str("password"))) {
				return StandInServer.fail("手机号或密码错误");
			}
			bind(m, call);
			return StandInServer.ok(null);
		});

		s.route("mobile/common/bindAccountRegister.jhtml", call -> {
			String mobile = call.str("mobile");
			if (store.memberByMobile(mobile) != null) {
				return StandInServer.fail("该手机号已注册");
			}
			if (!store.useCode(mobile, call.str("checkCode"))) {
				return StandInServer.fail("验证码错误");
			}
			bind(store.newMember(mobile, call.str("password"), call.str("memberType")), call);
			return StandInServer.ok(null);
		});
	}

	private static void bind(JsonObject m, StandInServer.Call call) {
		m.addProperty("openId", call.str("openId"));
		m.addProperty("mediaType", call.str("mediaType"));
	}

	private static JsonObject byOpenId(Store store, String openId) {
		synchronized (store) {
			for (JsonObject m : store.members) {
				if (!openId.isEmpty() && openId.equals(Store.str(m, "openId"))) {
					return m;
				}
			}
		}
		return null;
	}
}
