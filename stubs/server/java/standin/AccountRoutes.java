/* Part of the stand-in backend: the paths of accounts: register, log in, codes, third-party sign-in, push registration. */
package standin;

class AccountRoutes {
	static void register(StandInServer s) {
	}
}
