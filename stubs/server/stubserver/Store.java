// Stand-in server's state (see StandInServer): accounts, sessions, codes and files held in memory.
package stubserver;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Store {

	public static final class User {
		public int id;
		public String tel;
		public String password;
		public String nickname;
		public String avatar = "/media/avatars/default.png";
		public String email = "";
		public boolean emailVerified;
		public boolean active = true;
		public String city = "";
		public String childName = "";
		public int childGender = 1;
		public String childBirth = "";
		public String childCity = "";
		public String childCityCode = "";
		public String childHospital = "";

		public String username() {
			return "xp" + (10000 + id);
		}
	}

	/** A post: a dated text with photos; secret 0 is top secret (its owner alone sees it), 2 is public. */
	public static final class Archive {
		public int id;
		public int userId;
		public String title = "";
		public String content = "";
		public String happenTime = "";
		public String created = now(0);
		public String address = "";
		public String latlon = "0.0,0.0";
		public int secret = 2;
		public String token = "";
		public final List<Integer> photoIds = new ArrayList<>();
	}

	public static final class Photo {
		public int id;
		public int archiveId;
		public int userId;
		public String path;
		public boolean original;
	}

	public static final class Comment {
		public int id;
		public int archiveId;
		public int userId;
		public String content;
		public String created = now(0);
	}

	/** A like of an archive, a photo or a comment (kind), by a user. */
	public static final class Like {
		public int id;
		public String kind;
		public int targetId;
		public int userId;
		public String created = now(0);
	}

	public static final class Follow {
		public int id;
		public int followerId;
		public int followeeId;
		public String created = now(0);
	}

	public static final class Message {
		public int id;
		public int fromId;
		public int toId;
		public String content;
		public String created = now(0);
		public boolean read;
	}

	/** A code sent by SMS (logged, as the stand-in has no gateway), with the key that goes with it. */
	public static final class Code {
		public String code;
		public String hashKey;
		public long expires;
	}

	/** Whether new accounts may sign up (GET /account/api_account_open_state/). */
	public boolean signupOpen = true;
	public final Map<Integer, User> users = new HashMap<>();
	public final Map<String, Integer> sessions = new HashMap<>();
	/** Codes sent, by purpose and phone number ("register:138...", "reset:138..."). */
	public final Map<String, Code> codes = new HashMap<>();
	/** Mails the server would have sent: address, then the text. */
	public final List<String[]> mails = new ArrayList<>();
	public final Map<Integer, Archive> archives = new HashMap<>();
	public final Map<Integer, Photo> photos = new HashMap<>();
	public final Map<Integer, Comment> comments = new HashMap<>();
	public final List<Like> likes = new ArrayList<>();
	public final List<Follow> follows = new ArrayList<>();
	public final List<Message> messages = new ArrayList<>();
	/** Reports (what, its id, the reason, the reporter) and feedback (user, text), as they came. */
	public final List<String[]> reports = new ArrayList<>();
	public final List<String[]> feedback = new ArrayList<>();
	private int lastId;

	/** Files the server hands out as they are, by path (uploaded photos, avatars, the update file). */
	public final Map<String, byte[]> files = new HashMap<>();
	private final SecureRandom random = new SecureRandom();

	public synchronized User userOfSession(String sessionId) {
		Integer id = sessionId == null ? null : sessions.get(sessionId);
		return id == null ? null : users.get(id);
	}

	/** Ids of every kind rise together, so that paging by "older than" and "newer than" works. */
	public synchronized int nextId() {
		return ++lastId;
	}

	public boolean follows(int followerId, int followeeId) {
		return follows.stream().anyMatch(f -> f.followerId == followerId && f.followeeId == followeeId);
	}

	/** Messages sent to the user that the user has not read yet (the app's new_message_count). */
	public long unreadMessages(int userId) {
		return messages.stream().filter(m -> m.toId == userId && !m.read).count();
	}

	public Like like(String kind, int targetId, int userId) {
		return likes.stream().filter(l -> l.kind.equals(kind) && l.targetId == targetId && l.userId == userId).findFirst().orElse(null);
	}

	public long likeCount(String kind, int targetId) {
		return likes.stream().filter(l -> l.kind.equals(kind) && l.targetId == targetId).count();
	}

	public synchronized User addUser(String tel, String password, String nickname) {
		User user = new User();
		user.id = nextId();
		user.tel = tel;
		user.password = password;
		user.nickname = nickname;
		users.put(user.id, user);
		return user;
	}

	public User userByTel(String tel) {
		return users.values().stream().filter(u -> u.tel.equals(tel)).findFirst().orElse(null);
	}

	public User userByNickname(String nickname) {
		return users.values().stream().filter(u -> u.nickname.equals(nickname)).findFirst().orElse(null);
	}

	public User userByEmail(String email) {
		return users.values().stream().filter(u -> !u.email.isEmpty() && u.email.equalsIgnoreCase(email)).findFirst().orElse(null);
	}

	public String token() {
		return Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
	}

	public Code sendCode(String purpose, String tel) {
		Code code = new Code();
		code.code = String.format("%06d", random.nextInt(1000000));
		code.hashKey = token();
		code.expires = System.currentTimeMillis() + 280_000;
		codes.put(purpose + ":" + tel, code);
		System.out.println("stand-in SMS to " + tel + ": " + code.code);
		return code;
	}

	/** Whether the code and key are the ones last sent to the phone for the purpose, and still valid. */
	public boolean checkCode(String purpose, String tel, String challenge, String hashKey) {
		Code code = codes.get(purpose + ":" + tel);
		return code != null && code.code.equals(challenge) && code.hashKey.equals(hashKey)
				&& System.currentTimeMillis() < code.expires;
	}

	public static String now(long offsetMillis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + offsetMillis));
	}
}
