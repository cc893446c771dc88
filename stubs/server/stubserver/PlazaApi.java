// Stand-in server (see StandInServer): the plaza (rankings, recommended users, searches) and the
// news of tab 3 (what happened to me, what the people I follow liked).
package stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONObject;

final class PlazaApi {

	/** Page sizes the app's callbacks take as "a full page, there may be more". */
	static final int RANKING_PAGE = 12;
	static final int NEWS_PAGE = 12;
	static final int LIKED_PAGE = 36;
	static final int SEARCH_MAX = 50;
	/** The ranking covers the archives posted in the last week. */
	static final long RANKING_WINDOW = 7L * 24 * 3600 * 1000;

	private PlazaApi() {
	}

	private static JSONObject ok() throws Exception {
		return new JSONObject().put("success", "true");
	}

	static void register(StandInServer server) {
		Store store = server.store;
		server.member("/plaza/api_all_ranking/", request -> ranking(store, request, false, true));
		server.member("/plaza/api_more_all_ranking/", request -> ranking(store, request, false, false));
		server.member("/plaza/api_following_ranking/", request -> ranking(store, request, true, true));
		server.member("/plaza/api_more_following_ranking/", request -> ranking(store, request, true, false));
		server.member("/plaza/api_recommend_user_list/", request -> recommended(store, request.user, 0));
		server.member("/plaza/api_more_recommend_user_list/", request -> recommended(store, request.user, request.getInt("divideuserid", 0)));
		server.member("/plaza/api_search_user_list/", request -> users(store, request.user,
				contains(request.get("filterstring"), u -> u.nickname)));
		server.member("/plaza/api_search_age_user_list/", request -> users(store, request.user, bornOn(request.get("filterstring"))));
		server.member("/plaza/api_search_hospital_user_list/", request -> users(store, request.user,
				contains(request.get("filterstring"), u -> u.childHospital)));
		server.member("/plaza/api_search_archive_list/", request -> searchArchives(store, request));
		server.member("/pgood/api_me_info_update/", request -> meInfo(store, request.user, Long.MAX_VALUE));
		server.member("/pgood/api_more_me_info_update/", request -> meInfo(store, request.user, cursor(request.get("old_time"))));
		server.member("/pgood/api_user_info_update/", request -> userInfo(store, request.user, Long.MAX_VALUE));
		server.member("/pgood/api_more_user_info_update/", request -> userInfo(store, request.user, cursor(request.get("old_time"))));
		server.member("/pgood/api_gt_ten_user_like_archive_list/", request -> likedArchives(store, request, Integer.MAX_VALUE));
		server.member("/pgood/api_more_gt_ten_user_like_archive_list/", request -> likedArchives(store, request,
				request.getInt("old_like_id", 0)));
	}

	// ---- rankings ----------------------------------------------------------------------------

	/**
	 * The public archives posted within the window (of everyone, or of the people the viewer
	 * follows), most liked first, then newest; the first page fixes the window, later pages send it
	 * back with their offset.
	 */
	static JSONObject ranking(Store store, StandInServer.Request request, boolean following, boolean firstPage) throws Exception {
		Store.User viewer = request.user;
		String endTime = firstPage ? Store.now(0) : String.valueOf(request.get("end_time"));
		String startTime = firstPage ? Store.now(-RANKING_WINDOW) : String.valueOf(request.get("start_time"));
		int start = firstPage ? 0 : Math.max(0, request.getInt("start", 0));
		List<Store.Archive> ranked = store.archives.values().stream()
				.filter(a -> a.secret != 0 && a.created.compareTo(startTime) >= 0 && a.created.compareTo(endTime) <= 0)
				.filter(a -> !following || store.follows(viewer.id, a.userId))
				.sorted(Comparator.comparingLong((Store.Archive a) -> store.likeCount("archive", a.id)).reversed()
						.thenComparing(Comparator.comparingInt((Store.Archive a) -> a.id).reversed()))
				.skip(start).limit(RANKING_PAGE).collect(Collectors.toList());
		JSONArray list = new JSONArray();
		for (Store.Archive archive : ranked) {
			list.put(item(store, archive, viewer, false));
		}
		JSONObject answer = ok().put("archive_count", list.length()).put("archive_list", list);
		return firstPage ? answer.put("start_time", startTime).put("end_time", endTime) : answer;
	}

	/**
	 * A list item of the rankings and searches: the archive with its photos and its author; the
	 * child's age is the birth date (birth) for the recommendations and archive search, else the
	 * age as text.
	 */
	static JSONObject item(Store store, Store.Archive archive, Store.User viewer, boolean birth) throws Exception {
		Store.User owner = store.users.get(archive.userId);
		JSONObject author = Shapes.author(store, owner, viewer);
		if (birth) {
			author.put("xpchild_age", owner.childBirth);
		}
		return Shapes.archive(store, archive, viewer).put("author", author);
	}

	// ---- recommended users -------------------------------------------------------------------

	/** Users the viewer does not follow, after the id given, each with the latest public archive. */
	static JSONObject recommended(Store store, Store.User viewer, int afterUserId) throws Exception {
		List<Store.User> candidates = store.users.values().stream()
				.filter(u -> u.id > afterUserId && u.id != viewer.id && !store.follows(viewer.id, u.id))
				.sorted(Comparator.comparingInt(u -> u.id)).collect(Collectors.toList());
		JSONArray list = new JSONArray();
		for (Store.User user : candidates) {
			Store.Archive latest = store.archives.values().stream().filter(a -> a.userId == user.id && a.secret != 0)
					.max(Comparator.comparingInt(a -> a.id)).orElse(null);
			if (latest != null) {
				list.put(item(store, latest, viewer, true));
			}
			if (list.length() == RANKING_PAGE) {
				break;
			}
		}
		return ok().put("archive_count", list.length()).put("archive_list", list);
	}

	// ---- searches ----------------------------------------------------------------------------

	/** Users whose field contains the filter text (an empty filter matches no one). */
	static Predicate<Store.User> contains(String filter, java.util.function.Function<Store.User, String> field) {
		String text = filter == null ? "" : filter.trim().toLowerCase();
		return u -> !text.isEmpty() && field.apply(u).toLowerCase().contains(text);
	}

	/** Users whose child was born in the month "yyyy.m" or on the day "yyyy.m.d". */
	static Predicate<Store.User> bornOn(String filter) {
		String text = filter == null ? "" : filter.trim();
		if (!text.matches("\\d{4}\\.\\d{1,2}(\\.\\d{1,2})?")) {
			return u -> false;
		}
		String[] parts = text.split("\\.");
		String prefix = parts[0] + "-" + String.format("%02d", Integer.parseInt(parts[1]))
				+ (parts.length == 3 ? "-" + String.format("%02d", Integer.parseInt(parts[2])) : "");
		return u -> u.childBirth.startsWith(prefix);
	}

	static JSONObject users(Store store, Store.User viewer, Predicate<Store.User> match) throws Exception {
		JSONArray list = new JSONArray();
		for (Store.User user : store.users.values().stream().filter(match).sorted(Comparator.comparingInt(u -> u.id))
				.limit(SEARCH_MAX).collect(Collectors.toList())) {
			list.put(new JSONObject().put("user_id", String.valueOf(user.id)).put("user_profile_name", user.nickname)
					.put("user_avatar", user.avatar).put("is_me", String.valueOf(user.id == viewer.id))
					.put("is_following", String.valueOf(store.follows(viewer.id, user.id)))
					.put("xpchild_age", Shapes.childAge(user)).put("xpchild_gender", user.childGender));
		}
		return ok().put("user_count", list.length()).put("user_list", list);
	}

	/** The public archives whose title or text contains the filter, newest first. */
	static JSONObject searchArchives(Store store, StandInServer.Request request) throws Exception {
		String text = String.valueOf(request.get("filterstring")).trim();
		JSONArray list = new JSONArray();
		if (request.get("filterstring") != null && !text.isEmpty()) {
			for (Store.Archive archive : store.archives.values().stream()
					.filter(a -> a.secret != 0 && (a.title.contains(text) || a.content.contains(text)))
					.sorted(Comparator.comparingInt((Store.Archive a) -> a.id).reversed()).limit(SEARCH_MAX)
					.collect(Collectors.toList())) {
				list.put(item(store, archive, request.user, true));
			}
		}
		return ok().put("archive_count", list.length()).put("archive_list", list);
	}

	// ---- news ----------------------------------------------------------------------------------

	/**
	 * The cursor of the news lists: the time of the last entry shown, with its id after a dot
	 * ("2015-03-10 09:00:00.345"), as the entries of one second would otherwise be lost between
	 * pages. Ids rise with time, so the id alone orders them.
	 */
	static long cursor(String oldTime) {
		if (oldTime == null) {
			return Long.MAX_VALUE;
		}
		int dot = oldTime.lastIndexOf('.');
		try {
			return dot < 0 ? Long.MAX_VALUE : Long.parseLong(oldTime.substring(dot + 1).trim());
		} catch (NumberFormatException e) {
			return Long.MAX_VALUE;
		}
	}

	private static String cursorOf(String created, int id) {
		return created + "." + id;
	}

	/** The archive of a news entry: its id and first photo. */
	private static JSONObject newsArchive(Store store, Store.Archive archive) throws Exception {
		int photoId = archive.photoIds.isEmpty() ? 0 : archive.photoIds.get(0);
		return new JSONObject().put("id", archive.id).put("image_id", photoId)
				.put("image_url", photoId == 0 ? "" : store.photos.get(photoId).path);
	}

	private static JSONObject other(Store.User user) throws Exception {
		return new JSONObject().put("id", user.id).put("avatar", user.avatar).put("name", user.nickname);
	}

	/**
	 * What others did to the viewer, newest first, below the cursor: followed (0), liked one of the
	 * viewer's archives (1), commented on one (2).
	 */
	static JSONObject meInfo(Store store, Store.User viewer, long below) throws Exception {
		Map<Integer, JSONObject> events = new java.util.TreeMap<>(Comparator.reverseOrder());
		Map<Integer, String> times = new java.util.HashMap<>();
		for (Store.Follow follow : store.follows) {
			if (follow.followeeId == viewer.id && follow.id < below && store.users.containsKey(follow.followerId)) {
				events.put(follow.id, new JSONObject().put("action_type", 0).put("time_since", Shapes.timeSince(follow.created))
						.put("other", other(store.users.get(follow.followerId))));
				times.put(follow.id, follow.created);
			}
		}
		for (Store.Like like : store.likes) {
			Store.Archive archive = like.kind.equals("archive") ? store.archives.get(like.targetId) : null;
			if (archive != null && archive.userId == viewer.id && like.userId != viewer.id && like.id < below) {
				events.put(like.id, new JSONObject().put("action_type", 1).put("time_since", Shapes.timeSince(like.created))
						.put("archive", newsArchive(store, archive)).put("other", other(store.users.get(like.userId))));
				times.put(like.id, like.created);
			}
		}
		for (Store.Comment comment : store.comments.values()) {
			Store.Archive archive = store.archives.get(comment.archiveId);
			if (archive != null && archive.userId == viewer.id && comment.userId != viewer.id && comment.id < below) {
				events.put(comment.id, new JSONObject().put("action_type", 2).put("time_since", Shapes.timeSince(comment.created))
						.put("archive", newsArchive(store, archive).put("comment", comment.content))
						.put("other", other(store.users.get(comment.userId))));
				times.put(comment.id, comment.created);
			}
		}
		JSONArray list = new JSONArray();
		String oldTime = Store.now(0);
		for (Map.Entry<Integer, JSONObject> event : events.entrySet()) {
			if (list.length() == NEWS_PAGE) {
				break;
			}
			list.put(event.getValue());
			oldTime = cursorOf(times.get(event.getKey()), event.getKey());
		}
		return ok().put("info_count", list.length()).put("old_time", oldTime).put("info_list", list);
	}

	/** Archive likes by the user, of public archives with photos, newest first, below the like id. */
	static List<Store.Like> archiveLikes(Store store, int userId, long below) {
		return store.likes.stream().filter(l -> l.kind.equals("archive") && l.userId == userId && l.id < below)
				.filter(l -> {
					Store.Archive a = store.archives.get(l.targetId);
					return a != null && a.secret != 0 && !a.photoIds.isEmpty();
				}).sorted(Comparator.comparingInt((Store.Like l) -> l.id).reversed()).collect(Collectors.toList());
	}

	/**
	 * What the people the viewer follows liked: one entry per person, at the time of their latest
	 * like, with the number of archives they liked and the first photos of up to ten of them.
	 */
	static JSONObject userInfo(Store store, Store.User viewer, long below) throws Exception {
		Map<Integer, List<Store.Like>> byUser = new LinkedHashMap<>();
		for (Store.Follow follow : store.follows) {
			if (follow.followerId == viewer.id && store.users.containsKey(follow.followeeId)) {
				List<Store.Like> likes = archiveLikes(store, follow.followeeId, Long.MAX_VALUE);
				if (!likes.isEmpty() && likes.get(0).id < below) {
					byUser.put(follow.followeeId, likes);
				}
			}
		}
		List<List<Store.Like>> entries = new ArrayList<>(byUser.values());
		entries.sort(Comparator.comparingInt((List<Store.Like> likes) -> likes.get(0).id).reversed());
		JSONArray list = new JSONArray();
		for (List<Store.Like> likes : entries.subList(0, Math.min(NEWS_PAGE, entries.size()))) {
			Store.Like latest = likes.get(0);
			Store.User user = store.users.get(latest.userId);
			JSONArray archives = new JSONArray();
			for (Store.Like like : likes.subList(0, Math.min(10, likes.size()))) {
				JSONObject archive = newsArchive(store, store.archives.get(like.targetId));
				archives.put(new JSONObject().put("image_id", archive.getInt("image_id")).put("image_url", archive.getString("image_url")));
			}
			list.put(new JSONObject().put("time", cursorOf(latest.created, latest.id)).put("sincetime", Shapes.timeSince(latest.created))
					.put("archive_count", likes.size()).put("archives", archives)
					.put("auth", new JSONObject().put("id", String.valueOf(user.id)).put("name", user.nickname).put("avatar", user.avatar)));
		}
		return ok().put("info_count", list.length()).put("info_list", list);
	}

	/** Every archive a user liked (its first photo), newest like first, below the like id. */
	static JSONObject likedArchives(Store store, StandInServer.Request request, int belowLikeId) throws Exception {
		JSONArray list = new JSONArray();
		for (Store.Like like : archiveLikes(store, request.getInt("other_id", 0), belowLikeId)) {
			if (list.length() == LIKED_PAGE) {
				break;
			}
			JSONObject archive = newsArchive(store, store.archives.get(like.targetId));
			list.put(new JSONObject().put("archive_id", archive.getInt("id")).put("photo_id", archive.getInt("image_id"))
					.put("like_id", like.id).put("image_url", archive.getString("image_url")));
		}
		return ok().put("archive_count", list.length()).put("archive_list", list);
	}
}
