/* Part of the stand-in backend: the paths of the member's profile: details, avatar, e-mail, phone, passwords. */
package standin;

class ProfileRoutes {
	static void register(StandInServer s) {
	}
}
