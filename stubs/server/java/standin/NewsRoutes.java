/* Part of the stand-in backend: the paths of home and news: adverts, categories, articles, sign-in, messages. */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class NewsRoutes {
	/** points a daily sign-in earns */
	static final int SIGN_IN_POINTS = 10;
	/** test-only: while true the category list answers with a server error */
	public static volatile boolean failCategories;

	static void register(StandInServer s) {
		Store store = s.store;

		// home adverts: type "1" = top carousel; type "2" = the bottom area (its items are of types "2" and "3")
		s.route("mobile/syAdvertImg/getSyAdvertImg.jhtml", call -> {
			JsonArray list = new JsonArray();
			for (JsonObject ad : items(store, "adverts")) {
				String type = Store.str(ad, "type");
				if (call.str("type").equals("1") ? type.equals("1") : type.equals("2") || type.equals("3")) {
					JsonObject o = advert(store, ad);
					o.addProperty("type", type);
					list.add(o);
				}
			}
			return StandInServer.ok(list);
		});

		s.route("mobile/member/member/memberSignIn.jhtml", call -> {
			if (call.member == null) {
				return StandInServer.fail("请先登录");
			}
			String id = Store.str(call.member, "id");
			String today = Store.now().substring(0, 10);
			synchronized (store.integrals) {
				for (JsonObject r : store.integrals) {
					if (id.equals(Store.str(r, "memberId")) && "2".equals(Store.str(r, "changeType"))
							&& Store.str(r, "time").startsWith(today)) {
						return StandInServer.fail("会员已签到");
					}
				}
				JsonObject r = new JsonObject();
				r.addProperty("memberId", id);
				r.addProperty("changeType", "2");
				r.addProperty("amount", String.valueOf(SIGN_IN_POINTS));
				r.addProperty("time", Store.now());
				r.addProperty("platformSource", call.str("platformSource"));
				store.integrals.add(r);
			}
			synchronized (store) {
				call.member.addProperty("redIntegral",
						String.valueOf((int) Store.money(call.member, "redIntegral") + SIGN_IN_POINTS));
			}
			return StandInServer.ok(null);
		});

		s.route("mobile/infor/getAllCategory.jhtml", call -> {
			if (failCategories) {
				throw new IllegalStateException("category list switched off by a test");
			}
			return StandInServer.ok(store.data.get("categories"));
		});

		// one page of a category's articles; "推荐" also carries the banner adverts (type "5")
		s.route("mobile/infor/getInforByCategory.jhtml", call -> {
			String categoryId = call.str("categoryId");
			JsonArray banner = new JsonArray();
			if ("推荐".equals(categoryName(store, categoryId))) {
				for (JsonObject ad : items(store, "adverts")) {
					if ("5".equals(Store.str(ad, "type"))) {
						banner.add(advert(store, ad));
					}
				}
			}
			int size = call.num("pageSize", 15);
			int from = (call.num("pageNumber", 1) - 1) * size;
			JsonArray information = new JsonArray();
			int i = 0;
			for (JsonObject a : items(store, "articles")) {
				if (categoryId.equals(Store.str(a, "categoryId")) && i++ >= from && information.size() < size) {
					information.add(article(store, a));
				}
			}
			JsonObject data = new JsonObject();
			data.add("syAdvertImg", banner);
			data.add("information", information);
			return StandInServer.ok(data);
		});

		// the article page: URL_HEAD + id
		s.route("mobile/infor/shareInformation.jhtml", call -> {
			JsonObject a = byId(store, "articles", call.str("id"));
			if (a == null) {
				return "<html><head><meta charset=\"utf-8\"><title>文章不存在</title></head><body>文章不存在</body></html>";
			}
			return "<html><head><meta charset=\"utf-8\"><title>" + Store.str(a, "title") + "</title></head><body><h2>"
					+ Store.str(a, "title") + "</h2>" + Store.str(a, "content") + "</body></html>";
		});

		// pushed news under an article: up to 5 other articles of its category; popularize reads "true"/"false" here
		s.route("mobile/infor/pushNews.jhtml", call -> {
			JsonArray list = new JsonArray();
			for (JsonObject a : items(store, "articles")) {
				if (call.str("categoryId").equals(Store.str(a, "categoryId")) && !call.str("id").equals(Store.str(a, "id"))
						&& list.size() < 5) {
					JsonObject o = article(store, a);
					o.remove("softPushUrl");
					o.addProperty("popularize", String.valueOf("1".equals(Store.str(a, "popularize"))));
					list.add(o);
				}
			}
			return StandInServer.ok(list);
		});

		// the session member's platform messages (memId "" = to every member), paged by the GET body
		s.route("mobile/news/getMessageList.jhtml", call -> {
			if (call.member == null) {
				return StandInServer.fail("请先登录");
			}
			String id = Store.str(call.member, "id");
			int size = call.num("pageSize", 10);
			int from = (call.num("pageNumber", 1) - 1) * size;
			JsonArray list = new JsonArray();
			int i = 0;
			int unread = 0;
			for (JsonObject m : items(store, "messages")) {
				String to = Store.str(m, "memId");
				if (to.isEmpty() || to.equals(id)) {
					if (!m.get("isRead").getAsBoolean()) {
						unread++;
					}
					if (i++ >= from && list.size() < size) {
						list.add(m);
					}
				}
			}
			JsonObject data = new JsonObject();
			data.addProperty("unreadAmount", String.valueOf(unread));
			data.add("messageList", list);
			return StandInServer.ok(data);
		});
	}

	private static Iterable<JsonObject> items(Store store, String key) {
		java.util.List<JsonObject> list = new java.util.ArrayList<>();
		for (JsonElement e : store.data.getAsJsonArray(key)) {
			list.add(e.getAsJsonObject());
		}
		return list;
	}

	private static JsonObject byId(Store store, String key, String id) {
		for (JsonObject o : items(store, key)) {
			if (id.equals(Store.str(o, "id"))) {
				return o;
			}
		}
		return null;
	}

	private static String categoryName(Store store, String id) {
		JsonObject c = byId(store, "categories", id);
		return c == null ? "" : Store.str(c, "category");
	}

	/** a data file name becomes the served address */
	private static String url(Store store, String name) {
		return name.isEmpty() || name.startsWith("http") ? name : store.url(name);
	}

	/** an advert as the app's beans read it: advertName, advertAddr, hrefAddr */
	private static JsonObject advert(Store store, JsonObject ad) {
		JsonObject o = new JsonObject();
		o.addProperty("advertName", Store.str(ad, "title"));
		o.addProperty("advertAddr", url(store, Store.str(ad, "advertAddr")));
		o.addProperty("hrefAddr", url(store, Store.str(ad, "href")));
		return o;
	}

	/** an article as a list row: every field but the content, images and links as addresses */
	private static JsonObject article(Store store, JsonObject a) {
		JsonObject o = a.deepCopy();
		o.remove("content");
		o.addProperty("imgUrl", url(store, Store.str(a, "imgUrl")));
		o.addProperty("softPushUrl", url(store, Store.str(a, "softPushUrl")));
		return o;
	}
}
