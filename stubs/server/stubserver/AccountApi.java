// Stand-in server (see StandInServer): the /account/ endpoints, sign-up, log-in and sessions.
package stubserver;

import org.json.JSONObject;

final class AccountApi {

	static void register(StandInServer server) {
		Store store = server.store;
		server.open("/account/api_account_open_state/", request -> new JSONObject()
				.put("success", "true").put("register_state", String.valueOf(store.signupOpen)));
	}
}
