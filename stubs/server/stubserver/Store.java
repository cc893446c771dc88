// Stand-in server's state (see StandInServer): accounts and sessions held in memory.
package stubserver;

import java.util.HashMap;
import java.util.Map;

public final class Store {

	public static final class User {
		public int id;
		public String tel;
		public String password;
		public String nickname;
	}

	/** Whether new accounts may sign up (GET /account/api_account_open_state/). */
	public boolean signupOpen = true;
	public final Map<Integer, User> users = new HashMap<>();
	public final Map<String, Integer> sessions = new HashMap<>();
	/** Files the server hands out as they are, by path (uploaded photos, avatars, the update file). */
	public final Map<String, byte[]> files = new HashMap<>();

	public synchronized User userOfSession(String sessionId) {
		Integer id = sessionId == null ? null : sessions.get(sessionId);
		return id == null ? null : users.get(id);
	}
}
