// Stand-in server (see StandInServer): the /account/ endpoints, sign-up, log-in, sessions and
// password recovery.
package stubserver;

import org.json.JSONObject;

final class AccountApi {

	private static JSONObject ok() throws Exception {
		return new JSONObject().put("success", "true");
	}

	private static JSONObject refused(int flag) throws Exception {
		return new JSONObject().put("success", "false").put("flag", flag);
	}

	/** The log-in answer: a new session and the account as LoginCallback reads it. */
	static JSONObject login(Store store, Store.User user, String password) throws Exception {
		String sessionId = store.token();
		store.sessions.put(sessionId, user.id);
		return ok().put("uid", String.valueOf(user.id)).put("sessionid", sessionId).put("csrftoken", store.token())
				.put("username", user.username()).put("password", password).put("expirydate", Store.now(14L * 24 * 3600 * 1000))
				.put("avatar", user.avatar).put("profilename", user.nickname).put("email", user.email)
				.put("email_is_verify", String.valueOf(user.emailVerified)).put("birth", user.childBirth)
				.put("gender", String.valueOf(user.childGender)).put("usercity", user.city).put("xpchildcity", user.childCity)
				.put("xpchildcitycode", user.childCityCode).put("xpchildname", user.childName)
				.put("xpchildhospital", user.childHospital);
	}

	static void register(StandInServer server) {
		Store store = server.store;
		server.open("/account/api_account_open_state/", request -> ok().put("register_state", String.valueOf(store.signupOpen)));
		server.open("/account/api_login/", request -> {
			Store.User user = store.userByTel(String.valueOf(request.get("username")));
			if (user == null || !user.password.equals(request.get("password"))) {
				return refused(-1).put("active", "true");
			}
			if (!user.active) {
				return refused(-2).put("active", "false");
			}
			return login(store, user, request.get("password"));
		});
		server.member("/account/api_logout/", request -> {
			store.sessions.values().removeIf(id -> id == request.user.id);
			return ok();
		});
		server.open("/account/api_valid_tel_existed/", request -> store.userByTel(String.valueOf(request.get("tel"))) == null
				? ok().put("existed", "false") : refused(-3).put("existed", "true"));
		server.open("/account/api_valid_nickname_existed/", request -> store.userByNickname(String.valueOf(request.get("nickname"))) == null
				? ok().put("existed", "false") : refused(-3).put("existed", "true"));
		server.open("/account/api_get_register_token/", request -> {
			String tel = request.get("user_mobile_no");
			if (tel == null || !tel.matches("^1[34578]\\d{9}$") || store.userByTel(tel) != null) {
				return refused(-3);
			}
			return codeAnswer(store.sendCode("register", tel));
		});
		server.open("/account/api_signup/", request -> {
			String tel = request.get("tel");
			if (!store.signupOpen) {
				return refused(-2);
			}
			if (tel == null || store.userByTel(tel) != null || store.userByNickname(String.valueOf(request.get("nickname"))) != null) {
				return refused(-3);
			}
			if (!store.checkCode("register", tel, request.get("challenge"), request.get("key"))) {
				return refused(-1);
			}
			Store.User user = store.addUser(tel, request.get("password"), request.get("nickname"));
			user.childGender = request.getInt("xph_gender", 1);
			user.childBirth = request.get("xph_date") + " 00:00:00";
			user.childCityCode = String.valueOf(request.get("xph_city"));
			store.codes.remove("register:" + tel);
			return login(store, user, user.password);
		});
		server.open("/account/api_verify_tel/", request -> {
			Store.User user = store.userByTel(String.valueOf(request.get("tel")));
			return user == null ? refused(-1) : ok().put("user_avatar", user.avatar).put("user_profile", user.nickname);
		});
		server.open("/account/api_get_password_reset_token/", request -> {
			String tel = request.get("user_mobile_no");
			return store.userByTel(String.valueOf(tel)) == null ? refused(-1) : codeAnswer(store.sendCode("reset", tel));
		});
		server.open("/account/api_forget_reset_password/", request -> {
			String tel = request.get("tel");
			String password = String.valueOf(request.get("new_password"));
			Store.User user = store.userByTel(String.valueOf(tel));
			if (user == null || password.length() < 6 || password.length() > 30
					|| !store.checkCode("reset", tel, request.get("challenge"), request.get("hashkey"))) {
				return refused(-1);
			}
			user.password = password;
			store.codes.remove("reset:" + tel);
			return ok();
		});
		server.open("/account/api_forget_password_verify_email/", request -> {
			Store.User user = store.userByEmail(String.valueOf(request.get("email")));
			return user == null ? refused(-1) : ok().put("user_avatar", user.avatar).put("user_profile", user.nickname);
		});
		server.open("/account/api_send_reset_password_email/", request -> {
			Store.User user = store.userByEmail(String.valueOf(request.get("user_email")));
			if (user == null) {
				return refused(-1);
			}
			store.mails.add(new String[] {user.email, "/account/reset_password/" + store.token() + "/"});
			return ok();
		});
	}

	/** The reply to a code request: the code itself (the app checks the typed code against it) and its key. */
	private static JSONObject codeAnswer(Store.Code code) throws Exception {
		return ok().put("code", code.code).put("challenge", code.code).put("hashkey", code.hashKey)
				.put("key", code.hashKey).put("token", code.hashKey);
	}
}
