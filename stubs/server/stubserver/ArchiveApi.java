// Stand-in server (see StandInServer): one archive's page, photo likes and likers, another user's
// timeline by year and month, follow lists, the archives on a map and the report of a user.
package stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONObject;

final class ArchiveApi {

	private static JSONObject ok() throws Exception {
		return new JSONObject().put("success", "true");
	}

	/** When the archive happened (its creation time when no date was given), "yyyy-MM-dd HH:mm:ss". */
	static String happen(Store.Archive archive) {
		return archive.happenTime.isEmpty() ? archive.created : archive.happenTime;
	}

	/** The user's archives the viewer may see, latest happening first. */
	static List<Store.Archive> archivesOf(Store store, int userId, Store.User viewer, Predicate<Store.Archive> filter) {
		return store.archives.values().stream().filter(a -> a.userId == userId && Shapes.visible(a, viewer)).filter(filter)
				.sorted(Comparator.comparing(ArchiveApi::happen).thenComparingInt(a -> a.id).reversed())
				.collect(Collectors.toList());
	}

	/** 12 archives of a user in the year and month (any month when either is 0) that pass the filter. */
	static JSONObject monthPage(Store store, StandInServer.Request request, Predicate<Store.Archive> filter) throws Exception {
		int year = request.getInt("year", 0);
		int month = request.getInt("month", 0);
		String prefix = String.format("%04d-%02d", year, month);
		JSONArray list = new JSONArray();
		for (Store.Archive archive : archivesOf(store, request.getInt("userid", 0), request.user,
				filter.and(a -> year == 0 || month == 0 || happen(a).startsWith(prefix)))) {
			if (list.length() < 12) {
				list.put(Shapes.archive(store, archive, request.user));
			}
		}
		return ok().put("archive_count", list.length()).put("archive_list", list);
	}

	/** The years and months in which a user has archives the viewer may see, and the user's header. */
	static JSONObject timeline(Store store, Store.User user, Store.User viewer) throws Exception {
		List<Store.Archive> archives = archivesOf(store, user.id, viewer, a -> true);
		TreeMap<Integer, TreeSet<Integer>> years = new TreeMap<>(Comparator.reverseOrder());
		for (Store.Archive archive : archives) {
			years.computeIfAbsent(Integer.parseInt(happen(archive).substring(0, 4)), y -> new TreeSet<>(Comparator.reverseOrder()))
					.add(Integer.parseInt(happen(archive).substring(5, 7)));
		}
		JSONArray list = new JSONArray();
		years.forEach((year, months) -> list.put(new JSONObject(java.util.Map.of("year", year, "month_count", months.size(),
				"month", new JSONArray(months)))));
		JSONObject author = new JSONObject()
				.put("have_map", String.valueOf(archives.stream().anyMatch(a -> !a.latlon.equals("0.0,0.0"))))
				.put("auth_archive_count", archives.size())
				.put("auth_following_count", store.follows.stream().filter(f -> f.followerId == user.id).count())
				.put("auth_follower_count", store.follows.stream().filter(f -> f.followeeId == user.id).count())
				.put("xpchild_age", user.childBirth).put("auth_avatar", user.avatar)
				.put("is_follow", String.valueOf(store.follows(viewer.id, user.id)));
		JSONObject answer = ok().put("timeline_count", list.length()).put("timeline_list", list).put("author", author);
		if (!archives.isEmpty()) {
			answer.put("current_year", years.firstKey()).put("current_month", years.firstEntry().getValue().first());
		}
		return answer;
	}

	/** Up to 22 users who follow, or whom follows (follow_type), otheruser_id, newest follow first. */
	static JSONObject follows(Store store, StandInServer.Request request, Predicate<Store.Follow> filter) throws Exception {
		int userId = request.getInt("otheruser_id", 0);
		boolean following = "following".equals(request.get("follow_type"));
		JSONArray list = new JSONArray();
		for (Store.Follow follow : store.follows.stream().filter(f -> (following ? f.followerId : f.followeeId) == userId)
				.filter(filter).sorted(Comparator.comparingInt((Store.Follow f) -> f.id).reversed()).limit(22)
				.collect(Collectors.toList())) {
			Store.User row = store.users.get(following ? follow.followeeId : follow.followerId);
			list.put(Shapes.user(store, row, request.user).put("follow_id", follow.id));
		}
		return ok().put("user_count", list.length()).put("user_list", list);
	}

	/** Up to 22 likers of a photo, newest like first. */
	static JSONObject photoLikers(Store store, StandInServer.Request request, Predicate<Store.Like> filter) throws Exception {
		int photoId = request.getInt("photo_id", 0);
		JSONArray list = new JSONArray();
		for (Store.Like like : store.likes.stream().filter(l -> l.kind.equals("photo") && l.targetId == photoId).filter(filter)
				.sorted(Comparator.comparingInt((Store.Like l) -> l.id).reversed()).limit(22).collect(Collectors.toList())) {
			list.put(Shapes.user(store, store.users.get(like.userId), request.user).put("like_id", like.id));
		}
		return ok().put("user_count", list.length()).put("user_list", list);
	}

	/** The archive the request names by archive_id, or by photo_id when only a photo is given. */
	static Store.Archive named(Store store, StandInServer.Request request) {
		if ("only_photo_type".equals(request.get("content_type_from_parent"))) {
			Store.Photo photo = store.photos.get(request.getInt("photo_id", 0));
			return photo == null ? null : store.archives.get(photo.archiveId);
		}
		return store.archives.get(request.getInt("archive_id", 0));
	}

	static void register(StandInServer server) {
		Store store = server.store;
		server.member("/archives/api_single_archive/", request -> {
			Store.Archive archive = named(store, request);
			if (archive == null || !Shapes.visible(archive, request.user)) {
				return new JSONObject().put("success", "false").put("flag", -2);
			}
			Store.User author = store.users.get(archive.userId);
			JSONArray images = Shapes.images(store, archive);
			for (int i = 0; i < images.length(); i++) {
				int photoId = images.getJSONObject(i).getInt("image_id");
				images.getJSONObject(i).put("image_is_like", String.valueOf(store.like("photo", photoId, request.user.id) != null))
						.put("image_like_count", store.likeCount("photo", photoId));
			}
			JSONObject item = Shapes.archive(store, archive, request.user).put("images", images)
					.put("auth_id", author.id).put("auth_nick_name", author.nickname).put("auth_avatar", author.avatar)
					.put("is_follow", String.valueOf(store.follows(request.user.id, author.id)))
					.put("is_me", String.valueOf(author.id == request.user.id))
					.put("xpchild_age", Shapes.childAge(author)).put("xpchild_gender", author.childGender);
			return ok().put("archive", item);
		});
		server.member("/pgood/api_archive_photo_like/", request -> {
			Store.Photo photo = store.photos.get(request.getInt("photoid", 0));
			boolean exists = photo != null && SocialApi.visible(store, photo.archiveId, request.user);
			return SocialApi.like(store, "photo", request.getInt("photoid", 0), exists, request) ? ok()
					: new JSONObject().put("success", "false").put("flag", -1);
		});
		server.member("/pgood/api_photo_liker_list/", request -> photoLikers(store, request, l -> true));
		server.member("/pgood/api_more_photo_liker_list/", request -> {
			int divide = request.getInt("divide_like_id", 0);
			return photoLikers(store, request, l -> l.id < divide);
		});
		server.member("/archives/api_user_timeline_list/", request -> {
			Store.User user = store.users.get(request.getInt("userid", 0));
			return user == null ? new JSONObject().put("success", "false").put("flag", -1) : timeline(store, user, request.user);
		});
		server.member("/archives/api_user_year_month_archive_list/", request -> monthPage(store, request, a -> true));
		server.member("/archives/api_more_user_year_month_archive_list/", request -> {
			String divide = String.valueOf(request.get("divide_happen_time"));
			return monthPage(store, request, a -> happen(a).compareTo(divide) < 0);
		});
		server.member("/microblogging/api_user_follow_list/", request -> follows(store, request, f -> true));
		server.member("/microblogging/api_more_user_follow_list/", request -> {
			int divide = request.getInt("divide_follow_id", 0);
			return follows(store, request, f -> f.id < divide);
		});
		server.member("/archives/api_init_map_archive_list/", request -> {
			Store.User user = store.users.get(request.getInt("other", 0));
			JSONArray list = new JSONArray();
			for (Store.Archive archive : user == null ? new ArrayList<Store.Archive>()
					: archivesOf(store, user.id, request.user, a -> !a.latlon.equals("0.0,0.0") && !a.photoIds.isEmpty())) {
				int photoId = archive.photoIds.get(0);
				list.put(new JSONObject().put("id", archive.id).put("latlon", archive.latlon).put("happen_time", happen(archive))
						.put("image_id", photoId).put("image_url", store.photos.get(photoId).path));
			}
			return ok().put("other_birth", user == null ? "" : user.childBirth).put("archive_data", list);
		});
		server.member("/archives/api_gt_nine_map_archive_list/", request -> {
			JSONArray list = new JSONArray();
			for (String id : String.valueOf(request.get("archive_id_list")).split("_")) {
				Store.Archive archive = store.archives.get(id.matches("\\d+") ? Integer.parseInt(id) : 0);
				if (archive != null && Shapes.visible(archive, request.user) && !archive.photoIds.isEmpty() && list.length() < 36) {
					int photoId = archive.photoIds.get(0);
					list.put(new JSONObject().put("archive_id", archive.id).put("photo_id", photoId)
							.put("image_url", store.photos.get(photoId).path));
				}
			}
			return ok().put("archive_count", list.length()).put("archive_list", list);
		});
		server.member("/report/api_add_user_report/", request -> {
			int id = request.getInt("userid", 0);
			return SocialApi.report(store, "user", request.get("userid"), store.users.containsKey(id) && id != request.user.id,
					Set.of("LS", "NA"), request);
		});
	}
}
