/* Part of the stand-in backend: the paths of grabbing red envelopes: lists, the grab, details, my grabs, share income. */
package standin;

class GrabRoutes {
	static void register(StandInServer s) {
	}
}
