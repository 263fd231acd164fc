/* Part of the stand-in backend: the paths of home and news: adverts, categories, articles, sign-in, messages. */
package standin;

class NewsRoutes {
	static void register(StandInServer s) {
	}
}
