// Stand-in server (see StandInServer): the Me tab and its settings - my timeline by year and month,
// an archive's secrecy, my avatar, my photo wall and likes, account and child settings, password,
// feedback, and the update file (static/update.xml, R.string.version_control_path).
package stubserver;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONObject;

public final class MeApi {

	/** Where the app looks for the update file, and the APK that file names. */
	static final String UPDATE_FILE = "/static/update.xml";
	static final String APK_FILE = "/static/norrora.apk";

	private static JSONObject ok() throws Exception {
		return new JSONObject().put("success", "true");
	}

	private static JSONObject refused(Object flag) throws Exception {
		return new JSONObject().put("success", "false").put("flag", flag);
	}

	/** Publishes a version: the update file as UpdateInfoParser reads it, and the APK it links to. */
	public static void publish(StandInServer server, String version, String description, byte[] apk) {
		server.store.files.put(UPDATE_FILE, ("<?xml version=\"1.0\" encoding=\"utf-8\"?><info><version>" + version
				+ "</version><url>" + server.url() + APK_FILE + "</url><description>" + description + "</description></info>")
				.getBytes(StandardCharsets.UTF_8));
		server.store.files.put(APK_FILE, apk);
	}

	/**
	 * "province city" names by "province-code zipcode", as SettingProvinceActivity reports a pick, read
	 * from the app's own province file when the server runs in the project (else codes stay as they are).
	 */
	private static final Map<String, String> CITIES = new HashMap<>();

	static {
		try {
			String xml = new String(Files.readAllBytes(Paths.get("src/main/assets/province_data.xml")),
					StandardCharsets.UTF_8);
			String province = "";
			String code = "";
			Matcher tag = Pattern.compile("<(province|city) name=\"([^\"]*)\" (?:code|zipcode)=\"([^\"]*)\"").matcher(xml);
			while (tag.find()) {
				if (tag.group(1).equals("province")) {
					province = tag.group(2);
					code = tag.group(3);
				} else {
					CITIES.put(code + " " + tag.group(3), province + " " + tag.group(2));
				}
			}
		} catch (IOException e) {
			System.out.println("stand-in: no province file, cities are kept as codes");
		}
	}

	static String cityName(String code) {
		return CITIES.getOrDefault(code, code);
	}

	private static List<Store.Archive> archivesOf(Store store, int userId, Store.User viewer) {
		return store.archives.values().stream().filter(a -> a.userId == userId && Shapes.visible(a, viewer))
				.sorted(Comparator.comparing((Store.Archive a) -> a.happenTime).reversed()).collect(Collectors.toList());
	}

	/** The year and month an archive is filed under: when it happened (or, lacking that, was posted). */
	private static int year(Store.Archive archive) {
		return Integer.parseInt((archive.happenTime.isEmpty() ? archive.created : archive.happenTime).substring(0, 4));
	}

	private static int month(Store.Archive archive) {
		return Integer.parseInt((archive.happenTime.isEmpty() ? archive.created : archive.happenTime).substring(5, 7));
	}

	/** My timeline: the years and months that have archives (newest first), the latest month, my counts. */
	static JSONObject timeline(Store store, Store.User user) throws Exception {
		List<Store.Archive> mine = archivesOf(store, user.id, user);
		TreeMap<Integer, TreeSet<Integer>> years = new TreeMap<>(Comparator.reverseOrder());
		for (Store.Archive archive : mine) {
			years.computeIfAbsent(year(archive), y -> new TreeSet<>(Comparator.reverseOrder())).add(month(archive));
		}
		JSONArray list = new JSONArray();
		years.forEach((year, months) -> list.put(new JSONObject(Map.of("year", year, "month_count", months.size(),
				"month", new JSONArray(months)))));
		JSONObject answer = ok().put("timeline_count", years.size()).put("timeline_list", list);
		answer.put("current_year", mine.isEmpty() ? 0 : year(mine.get(0))).put("current_month", mine.isEmpty() ? 0 : month(mine.get(0)));
		JSONObject author = new JSONObject()
				.put("have_map", String.valueOf(mine.stream().anyMatch(a -> !a.latlon.equals("0.0,0.0"))))
				.put("auth_archive_count", mine.size())
				.put("auth_following_count", store.follows.stream().filter(f -> f.followerId == user.id).count())
				.put("auth_follower_count", store.follows.stream().filter(f -> f.followeeId == user.id).count())
				.put("xpchild_age", user.childBirth).put("auth_avatar", user.avatar).put("unread_msg", unread(store, user))
				.put("auth_profile_name", user.nickname).put("xpchild_gender", user.childGender).put("xpchild_name", user.childName)
				.put("xpchild_hospital", user.childHospital).put("xpchild_city", user.childCity)
				.put("xpchild_city_code", user.childCityCode);
		return answer.put("author", author);
	}

	private static long unread(Store store, Store.User user) {
		return store.messages.stream().filter(m -> m.toId == user.id && !m.read).count();
	}

	/** Up to 12 of my archives in the month (any month when year or month is 0) before the cursor. */
	static JSONObject yearMonth(Store store, StandInServer.Request request, String before) throws Exception {
		int year = request.getInt("year", 0);
		int month = request.getInt("month", 0);
		JSONArray list = new JSONArray();
		for (Store.Archive archive : archivesOf(store, request.user.id, request.user)) {
			if ((year == 0 || month == 0 || (year(archive) == year && month(archive) == month))
					&& (before == null || archive.happenTime.compareTo(before) < 0) && list.length() < 12) {
				list.put(Shapes.archive(store, archive, request.user));
			}
		}
		return ok().put("archive_count", list.length()).put("archive_list", list)
				.put("new_message_count", unread(store, request.user));
	}

	/** The photos of a user's archives that the viewer may see, newest first, 36 below the cursor. */
	static JSONObject photoWall(Store store, StandInServer.Request request, int below) throws Exception {
		int userId = request.getInt("userid", request.user.id);
		JSONArray list = new JSONArray();
		store.photos.values().stream().filter(p -> p.userId == userId && p.id < below && store.archives.containsKey(p.archiveId)
				&& Shapes.visible(store.archives.get(p.archiveId), request.user))
				.sorted(Comparator.comparingInt((Store.Photo p) -> p.id).reversed()).limit(36)
				.forEach(p -> list.put(new JSONObject(Map.of("photo_id", p.id, "image", p.path))));
		return ok().put("photo_count", list.length()).put("photo_list", list);
	}

	/** Likes of a kind by a user whose target the viewer may see, newest first, below the cursor. */
	private static List<Store.Like> likesBy(Store store, String kind, int userId, int below, Predicate<Store.Like> visible) {
		return store.likes.stream().filter(l -> l.kind.equals(kind) && l.userId == userId && l.id < below && visible.test(l))
				.sorted(Comparator.comparingInt((Store.Like l) -> l.id).reversed()).collect(Collectors.toList());
	}

	static JSONObject likedArchives(Store store, StandInServer.Request request, int below) throws Exception {
		JSONArray list = new JSONArray();
		for (Store.Like like : likesBy(store, "archive", request.getInt("userid", request.user.id), below,
				l -> store.archives.containsKey(l.targetId) && Shapes.visible(store.archives.get(l.targetId), request.user))) {
			Store.Archive archive = store.archives.get(like.targetId);
			if (list.length() < 16) {
				list.put(new JSONObject().put("archive_id", String.valueOf(archive.id)).put("like_id", like.id)
						.put("archive_title", archive.title).put("archive_timesince", Shapes.timeSince(archive.created))
						.put("image_count", archive.photoIds.size()).put("images", Shapes.images(store, archive)));
			}
		}
		return ok().put("like_archive_count", list.length()).put("like_archive_list", list);
	}

	static JSONObject likedPhotos(Store store, StandInServer.Request request, int below) throws Exception {
		JSONArray list = new JSONArray();
		for (Store.Like like : likesBy(store, "photo", request.getInt("other_id", request.user.id), below, l -> {
			Store.Photo photo = store.photos.get(l.targetId);
			return photo != null && store.archives.containsKey(photo.archiveId) && Shapes.visible(store.archives.get(photo.archiveId), request.user);
		})) {
			if (list.length() < 36) {
				list.put(new JSONObject().put("like_id", like.id).put("photo_id", like.targetId).put("image", store.photos.get(like.targetId).path));
			}
		}
		return ok().put("photo_count", list.length()).put("photo_list", list);
	}

	static void register(StandInServer server) {
		Store store = server.store;
		server.member("/archives/api_myself_timeline_list/", request -> timeline(store, request.user));
		server.member("/archives/api_udpate_timeline_and_userinfo/", request -> timeline(store, request.user));
		server.member("/archives/api_myself_year_month_archive_list/", request -> yearMonth(store, request, null));
		server.member("/archives/api_more_myself_year_month_archive_list/", request ->
				yearMonth(store, request, String.valueOf(request.get("divide_happen_time"))));
		server.member("/archives/api_update_archive_secret/", request -> {
			Store.Archive archive = store.archives.get(request.getInt("archiveid", 0));
			int level = request.getInt("archive_level", -1);
			if (archive == null || archive.userId != request.user.id || (level != 0 && level != 2)) {
				return refused(-1);
			}
			archive.secret = level;
			return ok().put("secret", level);
		});
		server.member("/avatar/api_change_avatar/", request -> {
			List<Multipart.Part> photos = Multipart.parse(request).files;
			if (photos.isEmpty() || photos.get(0).bytes.length == 0) {
				return refused(-1);
			}
			String path = "/media/avatars/" + request.user.id + "_" + store.nextId() + ".jpg";
			store.files.put(path, photos.get(0).bytes);
			request.user.avatar = path;
			return ok().put("avatar", path);
		});
		server.member("/photologue/api_photowall/", request -> photoWall(store, request, Integer.MAX_VALUE));
		server.member("/photologue/api_morephotowall/", request -> photoWall(store, request, request.getInt("start", 0)));
		server.member("/pgood/api_user_like_archive_list/", request -> likedArchives(store, request, Integer.MAX_VALUE));
		server.member("/pgood/api_more_user_like_archive_list/", request ->
				likedArchives(store, request, request.getInt("divide_like_archive_id", 0)));
		server.member("/pgood/api_user_like_photo_list/", request -> likedPhotos(store, request, Integer.MAX_VALUE));
		server.member("/pgood/api_more_user_like_photo_list/", request -> likedPhotos(store, request, request.getInt("divide_id", 0)));
		// Despite its name this one loads the account settings; api_usersetting saves them.
		server.member("/profiles/api_updateusersetting/", request -> ok().put("tel", request.user.tel)
				.put("email", request.user.email).put("email_verify", String.valueOf(request.user.emailVerified))
				.put("nick", request.user.nickname));
		server.member("/profiles/api_usersetting/", request -> {
			String name = String.valueOf(request.get("profilename"));
			Store.User other = store.userByNickname(name);
			if (other != null && other != request.user) {
				return refused(-3);
			}
			if (name.length() > 30) {
				return refused(-21);
			}
			request.user.nickname = name;
			if (request.get("citycode") != null) {
				request.user.city = cityName(request.get("citycode"));
			}
			return ok();
		});
		server.member("/profiles/api_resetpassword/", request -> {
			String password = String.valueOf(request.get("new_pwd"));
			if (!request.user.password.equals(request.get("old_pwd")) || password.length() < 6 || password.length() > 30) {
				return refused(-1);
			}
			request.user.password = password;
			return ok();
		});
		server.member("/account/api_setting_verify_email/", request -> {
			String email = String.valueOf(request.get("email"));
			Store.User other = store.userByEmail(email);
			if (other != null && other != request.user) {
				return refused("TheSame");
			}
			request.user.email = email;
			request.user.emailVerified = false;
			store.mails.add(new String[] {email, "/account/verify_email/" + store.token() + "/"});
			return ok();
		});
		server.member("/xpchild/api_user_xpchild_info/", request -> {
			Store.User user = store.users.get(request.getInt("userid", request.user.id));
			return user == null ? refused(-1) : ok().put("profile_name", user.nickname).put("user_city", user.city)
					.put("xpchild_name", user.childName).put("xpchild_gender", String.valueOf(user.childGender))
					.put("xpchild_birth", user.childBirth).put("xpchild_hospital", user.childHospital);
		});
		server.member("/xpchild/api_update_xpchild_info/", request -> {
			String name = String.valueOf(request.get("xpchild_name"));
			int gender = request.getInt("xpchild_gender", 0);
			String birth = String.valueOf(request.get("xpchild_birth"));
			if (name.length() > 24 || (gender != 1 && gender != 2) || !birth.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d")) {
				return refused(-1);
			}
			Store.User user = request.user;
			user.childName = name;
			user.childGender = gender;
			user.childBirth = birth;
			user.childCityCode = String.valueOf(request.get("xpchild_city"));
			user.childCity = cityName(user.childCityCode);
			user.childHospital = String.valueOf(request.get("xpchild_hospital"));
			return ok();
		});
		server.member("/feedback/api_add_feedback/", request -> {
			String content = String.valueOf(request.get("content")).trim();
			if (content.isEmpty() || content.equals("null")) {
				return refused(-1);
			}
			store.feedback.add(new String[] {String.valueOf(request.user.id), content});
			return ok();
		});
	}

	private MeApi() {
	}
}
