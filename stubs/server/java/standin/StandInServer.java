/*
 * Stand-in for the app's backend, for its tests and its start: not the real server.
 * One small program on the JDK's HttpServer and Gson. Its store is in memory; what no screen of the
 * app creates is read at start from stubs/server/data.json. Each area of the app registers its paths
 * in its own *Routes class. Replies are UTF-8 JSON: {"result":"success","data":...} or
 * {"result":"fail","errorMsg":"..."}. Run: StandInServer [port] (default 18080).
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class StandInServer {
	public interface Route {
		Object handle(Call call) throws Exception;
	}

	public static final Gson GSON = new Gson();
	public final Store store;
	public final String base;
	private final HttpServer http;
	private final Map<String, Route> routes = new HashMap<>();
	private final Map<String, Route> once = new ConcurrentHashMap<>();

	public StandInServer(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
		store = new Store(base);
		http.createContext("/", this::serve);
		http.setExecutor(Executors.newCachedThreadPool());
		AccountRoutes.register(this);
		NewsRoutes.register(this);
		GrabRoutes.register(this);
		SendRoutes.register(this);
		MoneyRoutes.register(this);
		ProfileRoutes.register(this);
		http.start();
	}

	public static void main(String[] args) throws IOException {
		StandInServer server = new StandInServer(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
		System.out.println("stand-in backend at " + server.base);
	}

	public void stop() {
		http.stop(0);
	}

	/** path without the leading slash, e.g. "mobile/common/memberLogin.jhtml" */
	public void route(String path, Route route) {
		routes.put(path, route);
	}

	/** test-only: the next request to path gets this reply instead (a String is sent as a page, a throw as HTTP 500) */
	public void once(String path, Route route) {
		once.put(path, route);
	}

	public static JsonObject ok(Object data) {
		JsonObject reply = new JsonObject();
		reply.addProperty("result", "success");
		if (data != null) {
			reply.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
		}
		return reply;
	}

	public static JsonObject fail(String errorMsg) {
		JsonObject reply = new JsonObject();
		reply.addProperty("result", "fail");
		reply.addProperty("errorMsg", errorMsg);
		return reply;
	}

	private void serve(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath().replaceAll("/+", "/").substring(1);
			byte[] file = path.startsWith("files/") ? store.file(path.substring(6)) : null;
			if (file != null) {
				send(ex, 200, contentType(path), file);
				return;
			}
			Route route = once.remove(path);
			if (route == null) {
				route = routes.get(path);
			}
			if (route == null) {
				send(ex, 404, "text/plain", ("no path " + path).getBytes(StandardCharsets.UTF_8));
				return;
			}
			Call call = new Call(this, ex, readAll(ex.getRequestBody()));
			Object reply = route.handle(call);
			if (call.setCookie != null) {
				ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + call.setCookie + "; Path=/");
			}
			if (reply instanceof String) {
				send(ex, 200, "text/html; charset=utf-8", ((String) reply).getBytes(StandardCharsets.UTF_8));
			} else {
				String json = reply instanceof JsonElement ? reply.toString() : GSON.toJson(reply);
				send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private static String contentType(String path) {
		return path.endsWith(".png") ? "image/png" : path.endsWith(".html") ? "text/html; charset=utf-8" : "image/jpeg";
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	/** One request: its JSON body or multipart parts, its query, and the member of its session. */
	public static class Call {
		public final JsonObject body;
		public final Map<String, String> query = new HashMap<>();
		public final Map<String, String> fields = new HashMap<>();
		public final Map<String, byte[]> files = new HashMap<>();
		public final JsonObject member;
		private final Store store;
		String setCookie;

		Call(StandInServer server, HttpExchange ex, byte[] raw) {
			store = server.store;
			String q = ex.getRequestURI().getRawQuery();
			if (q != null) {
				for (String pair : q.split("&")) {
					String[] kv = pair.split("=", 2);
					query.put(decode(kv[0]), kv.length > 1 ? decode(kv[1]) : "");
				}
			}
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.contains("multipart/")) {
				Multipart.parse(raw, type, fields, files);
			} else if (type != null && type.contains("x-www-form-urlencoded") && raw.length > 0) {
				for (String pair : new String(raw, StandardCharsets.UTF_8).split("&")) {
					String[] kv = pair.split("=", 2);
					fields.put(decode(kv[0]), kv.length > 1 ? decode(kv[1]) : "");
				}
			}
			String text = new String(raw, StandardCharsets.UTF_8).trim();
			JsonObject json = new JsonObject();
			if (text.startsWith("{")) {
				json = JsonParser.parseString(text).getAsJsonObject();
			}
			body = json;
			String cookies = ex.getRequestHeaders().getFirst("Cookie");
			JsonObject who = null;
			if (cookies != null) {
				for (String c : cookies.split(";")) {
					String[] kv = c.trim().split("=", 2);
					if (kv[0].equals("JSESSIONID") && kv.length > 1) {
						who = store.sessionMember(kv[1]);
					}
				}
			}
			member = who;
		}

		private static String decode(String s) {
			return URLDecoder.decode(s, StandardCharsets.UTF_8);
		}

		/** a string from the JSON body, else a multipart field, else the query; "" when absent */
		public String str(String key) {
			JsonElement e = body.get(key);
			if (e != null && !e.isJsonNull()) {
				return e.getAsString();
			}
			String v = fields.containsKey(key) ? fields.get(key) : query.get(key);
			return v == null ? "" : v;
		}

		public int num(String key, int dflt) {
			String v = str(key);
			return v.isEmpty() ? dflt : (int) Double.parseDouble(v);
		}

		/** starts a session for the member: the reply sets JSESSIONID with Path=/ */
		public void login(JsonObject who) {
			setCookie = store.newSession(who);
		}
	}
}
