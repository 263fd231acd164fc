/*
 * Part of the stand-in backend: its in-memory store. Members are JSON objects with the field names
 * the app's beans read; areas keep what only they use in their own *Routes class.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps all of the server's state in memory, seeded once from data.json under DIR, so nothing
 * persists between runs. Seeded members are deep copies, so edits to them never change data. New
 * ids count up from 1001. Sessions map random tokens to the member objects themselves. A payment's
 * callback runs only when markPaid is called for its order.
 */
public class Store {
	public static final Path DIR = Paths.get(System.getProperty("standin.dir", "stubs/server"));
	private static final SecureRandom RANDOM = new SecureRandom();

	public final String base;
	/** the seed data of stubs/server/data.json */
	public final JsonObject data;
	public final List<JsonObject> members = new ArrayList<>();
	/** codes sent by SMS or e-mail, by phone number or address */
	public final Map<String, String> codes = new ConcurrentHashMap<>();
	/** red envelopes, sent by the app's members or seeded */
	public final List<JsonObject> envelopes = new ArrayList<>();
	/** one record per grab: redEnveCode, memberId, amount, time */
	public final List<JsonObject> grabs = new ArrayList<>();
	/** points records: memberId, changeType, amount, time */
	public final List<JsonObject> integrals = new ArrayList<>();
	private final Map<String, JsonObject> sessions = new ConcurrentHashMap<>();
	private final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
	private final Map<String, Runnable> unpaid = new ConcurrentHashMap<>();
	private int lastId = 1000;

	Store(String base) throws IOException {
		this.base = base;
		data = JsonParser.parseString(new String(Files.readAllBytes(DIR.resolve("data.json")), StandardCharsets.UTF_8))
				.getAsJsonObject();
		JsonArray seedMembers = data.has("members") ? data.getAsJsonArray("members") : new JsonArray();
		for (int i = 0; i < seedMembers.size(); i++) {
			members.add(seedMembers.get(i).getAsJsonObject().deepCopy());
		}
	}

	public synchronized String nextId() {
		return String.valueOf(++lastId);
	}

	/** an image or page of the data: files/NAME, served from stubs/server/files or from an upload */
	public String url(String name) {
		return base + "files/" + name;
	}

	/** keeps an upload and gives its address */
	public String saveUpload(byte[] content, String ext) {
		String name = UUID.randomUUID() + ext;
		uploads.put(name, content);
		return url(name);
	}

	byte[] file(String name) throws IOException {
		byte[] up = uploads.get(name);
		if (up != null) {
			return up;
		}
		Path p = DIR.resolve("files").resolve(name).normalize();
		return p.startsWith(DIR.resolve("files")) && Files.isRegularFile(p) ? Files.readAllBytes(p) : null;
	}

	/** plays the SMS or e-mail gateway: a random code, kept for that address and printed */
	public String sendCode(String to) {
		String code = String.format("%06d", RANDOM.nextInt(1000000));
		codes.put(to, code);
		System.out.println("code for " + to + ": " + code);
		return code;
	}

	/** true once, when the code is the one sent to that address */
	public boolean useCode(String to, String code) {
		return code != null && !code.isEmpty() && codes.remove(to, code);
	}

	/** a new member with the fields the app's member beans read; other fields are added as the areas use them */
	public synchronized JsonObject newMember(String mobile, String password, String memberType) {
		JsonObject m = new JsonObject();
		m.addProperty("id", nextId());
		m.addProperty("mobile", mobile);
		m.addProperty("password", password);
		m.addProperty("memberType", memberType);
		m.addProperty("memberRank", "1");
		m.addProperty("redIntegral", "0");
		m.addProperty("nickName", "");
		m.addProperty("realName", "");
		m.addProperty("eMail", "");
		m.addProperty("gender", "");
		m.addProperty("userPhoto", "");
		m.addProperty("txYezfPass", "");
		m.addProperty("createDate", now());
		members.add(m);
		return m;
	}

	public synchronized JsonObject memberByMobile(String mobile) {
		for (JsonObject m : members) {
			if (mobile.equals(str(m, "mobile"))) {
				return m;
			}
		}
		return null;
	}

	public synchronized JsonObject memberById(String id) {
		for (JsonObject m : members) {
			if (id.equals(str(m, "id"))) {
				return m;
			}
		}
		return null;
	}

	String newSession(JsonObject member) {
		String id = UUID.randomUUID().toString().replace("-", "");
		sessions.put(id, member);
		return id;
	}

	JsonObject sessionMember(String session) {
		return sessions.get(session);
	}

	public void endSession(JsonObject member) {
		sessions.values().removeIf(m -> m == member);
	}

	/** Billing stand-in: a payment stays unpaid; only a test's own call to markPaid pays it. */
	public void awaitPayment(String order, Runnable whenPaid) {
		unpaid.put(order, whenPaid);
	}

	/** test-only: the payment of this order is made */
	public void markPaid(String order) {
		Runnable r = unpaid.remove(order);
		if (r != null) {
			r.run();
		}
	}

	public static String str(JsonObject o, String key) {
		return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
	}

	public static double money(JsonObject o, String key) {
		String v = str(o, key);
		return v.isEmpty() ? 0 : Double.parseDouble(v);
	}

	public static String now() {
		return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
	}
}
