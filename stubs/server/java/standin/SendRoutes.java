/* Part of the stand-in backend: the paths of sending red envelopes: limits, hours, save and update, payment, my sent envelopes, click reports. */
package standin;

class SendRoutes {
	static void register(StandInServer s) {
	}
}
