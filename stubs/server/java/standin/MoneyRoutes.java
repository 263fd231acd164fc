/* Part of the stand-in backend: the paths of the member's money: amounts, pay password, withdrawals, bank card, points, settings. */
package standin;

class MoneyRoutes {
	static void register(StandInServer s) {
	}
}
