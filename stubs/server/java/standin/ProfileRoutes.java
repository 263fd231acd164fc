/* Part of the stand-in backend: the paths of the member's profile: details, avatar, e-mail, phone, passwords. */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

class ProfileRoutes {
	/** the fields of the member record that modifyMemberInfo changes, as the app sends them */
	private static final String[] FIELDS = {"nickName", "realName", "gender", "compName", "compProfile", "compAddr"};

	/** members whose current number was verified by step 1 of modifyMobileNumber */
	private final Set<JsonObject> oldNumberVerified = ConcurrentHashMap.newKeySet();

	static void register(StandInServer s) {
		new ProfileRoutes().routes(s, s.store);
	}

	private void routes(StandInServer s, Store store) {
		// the fields sent (a form, or the multipart part userPhoto) are changed; the reply is the member record
		s.route("mobile/member/member/modifyMemberInfo.jhtml", call -> {
			JsonObject m = call.member;
			if (m == null) {
				return StandInServer.fail("请先登录");
			}
			synchronized (store) {
				for (String key : FIELDS) {
					if (call.body.has(key) || call.fields.containsKey(key)) {
						m.addProperty(key, call.str(key));
					}
				}
				byte[] photo = call.files.get("userPhoto");
				if (photo != null) {
					m.addProperty("userPhoto", store.saveUpload(photo, ".jpg"));
				}
				return StandInServer.ok(record(m));
			}
		});

		s.route("mobile/common/sendEmailCode.jhtml", call -> {
			if (call.str("email").isEmpty()) {
				return StandInServer.fail("邮箱不能为空");
			}
			store.sendCode(call.str("email"));
			return StandInServer.ok(null);
		});

		s.route("mobile/member/member/checkEmail.jhtml", call -> {
			if (call.member == null) {
				return StandInServer.fail("请先登录");
			}
			if (!store.useCode(call.str("email"), call.str("checkCode"))) {
				return StandInServer.fail("验证码错误");
			}
			call.member.addProperty("eMail", call.str("email"));
			call.member.addProperty("isVeriEmail", "1");
			return StandInServer.ok(null);
		});

		// step 1 {mobile, checkCode}: the current number; step 2 {newMobile, checkCode}: the new one
		s.route("mobile/member/member/modifyMobileNumber.jhtml", call -> {
			JsonObject m = call.member;
			if (m == null) {
				return StandInServer.fail("请先登录");
			}
			String newMobile = call.str("newMobile");
			if (newMobile.isEmpty()) {
				if (!call.str("mobile").equals(Store.str(m, "mobile"))) {
					return StandInServer.fail("手机号有误");
				}
				if (!store.useCode(call.str("mobile"), call.str("checkCode"))) {
					return StandInServer.fail("验证码错误");
				}
				oldNumberVerified.add(m);
				return StandInServer.ok(null);
			}
			if (!oldNumberVerified.contains(m)) {
				return StandInServer.fail("请先验证原手机号");
			}
			if (store.memberByMobile(newMobile) != null) {
				return StandInServer.fail("该手机号已注册");
			}
			if (!store.useCode(newMobile, call.str("checkCode"))) {
				return StandInServer.fail("验证码错误");
			}
			oldNumberVerified.remove(m);
			m.addProperty("mobile", newMobile);
			return StandInServer.ok(null);
		});

		s.route("mobile/member/member/modifyPassword.jhtml", call -> {
			JsonObject m = call.member;
			if (m == null) {
				return StandInServer.fail("请先登录");
			}
			if (!Store.str(m, "password").equals(call.str("password"))) {
				return StandInServer.fail("原密码错误");
			}
			m.addProperty("password", call.str("newPassword"));
			return StandInServer.ok(null);
		});

		// pay passwords arrive as the app's DesUtil cipher and are kept in txYezfPass (as setPayPassword does)
		s.route("mobile/member/member/modifyPayPassword.jhtml", call -> {
			JsonObject m = call.member;
			if (m == null) {
				return StandInServer.fail("请先登录");
			}
			if (!Store.str(m, "txYezfPass").equals(call.str("payPassword"))) {
				return StandInServer.fail("原支付密码错误");
			}
			m.addProperty("txYezfPass", call.str("newPayPassword"));
			return StandInServer.ok(null);
		});

		s.route("mobile/member/member/forgetPayPassword.jhtml", call -> {
			JsonObject m = call.member;
			if (m == null) {
				return StandInServer.fail("请先登录");
			}
			if (!call.str("mobile").equals(Store.str(m, "mobile"))) {
				return StandInServer.fail("手机号有误");
			}
			if (!store.useCode(call.str("mobile"), call.str("checkCode"))) {
				return StandInServer.fail("验证码错误");
			}
			m.addProperty("txYezfPass", call.str("payPassword"));
			return StandInServer.ok(null);
		});
	}

	/** the member record as PersonInfoBean1 reads it: every field but the password, as strings */
	private static JsonObject record(JsonObject m) {
		JsonObject data = new JsonObject();
		for (Map.Entry<String, JsonElement> e : m.entrySet()) {
			JsonElement v = e.getValue();
			if (!e.getKey().equals("password") && v.isJsonPrimitive()) {
				data.addProperty(e.getKey(), v.getAsString());
			}
		}
		return data;
	}
}
