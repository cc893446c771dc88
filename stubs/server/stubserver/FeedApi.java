// Stand-in server (see StandInServer): the home feed ("tweets") and following users. A feed entry is
// an archive of someone the viewer follows, or of the viewer; its tweet_id is the archive's id.
package stubserver;

import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONObject;

final class FeedApi {

	static final int PAGE = 12;

	private static JSONObject ok() throws Exception {
		return new JSONObject().put("success", "true");
	}

	/** The viewer's feed entries that pass the filter, newest first. */
	static List<Store.Archive> feed(Store store, Store.User viewer, Predicate<Store.Archive> filter) {
		return store.archives.values().stream()
				.filter(a -> a.userId == viewer.id || store.follows(viewer.id, a.userId) && a.secret != 0)
				.filter(filter).sorted(Comparator.comparingInt((Store.Archive a) -> a.id).reversed())
				.collect(Collectors.toList());
	}

	static JSONObject tweet(Store store, Store.Archive archive, Store.User viewer) throws Exception {
		JSONObject author = Shapes.author(store, store.users.get(archive.userId), viewer);
		return Shapes.archive(store, archive, viewer).put("tweet_id", archive.id).put("author", author);
	}

	static JSONObject tweets(Store store, List<Store.Archive> archives, Store.User viewer) throws Exception {
		JSONArray list = new JSONArray();
		for (Store.Archive archive : archives) {
			list.put(tweet(store, archive, viewer));
		}
		return ok().put("tweet_count", list.length()).put("tweet_list", list);
	}

	static void register(StandInServer server) {
		Store store = server.store;
		server.member("/microblogging/api_tweet/", request -> {
			List<Store.Archive> page = feed(store, request.user, a -> true);
			JSONObject answer = tweets(store, page.subList(0, Math.min(PAGE, page.size())), request.user);
			JSONArray suggested = new JSONArray();
			for (Store.User user : store.users.values()) {
				if (user.id != request.user.id && !store.follows(request.user.id, user.id) && suggested.length() < 5) {
					suggested.put(new JSONObject().put("user_id", user.id).put("user_name", user.nickname)
							.put("user_avatar", user.avatar).put("user_child", Shapes.childAge(user)));
				}
			}
			return answer.put("suggest_user_count", suggested.length()).put("suggest_user_list", suggested);
		});
		server.member("/microblogging/api_refresh_tweet/", request -> {
			int divide = request.getInt("divide_tweet_id", Integer.MAX_VALUE);
			List<Store.Archive> newer = feed(store, request.user, a -> a.id > divide);
			java.util.Collections.reverse(newer);
			return tweets(store, newer, request.user);
		});
		server.member("/microblogging/api_more_tweet/", request -> {
			int divide = request.getInt("divide_tweet_id", 0);
			List<Store.Archive> older = feed(store, request.user, a -> a.id < divide);
			return tweets(store, older.subList(0, Math.min(PAGE, older.size())), request.user);
		});
		server.member("/microblogging/api_service_new_tweet/", request -> {
			int divide = request.getInt("divide_tweet_id", Integer.MAX_VALUE);
			long users = feed(store, request.user, a -> a.id > divide && a.userId != request.user.id).stream()
					.map(a -> a.userId).distinct().count();
			return ok().put("new_tweet_user_count", users);
		});
		server.member("/microblogging/api_follow_user/", request -> {
			Store.User target = store.users.get(request.getInt("userid", 0));
			if (target == null || target.id == request.user.id) {
				return new JSONObject().put("success", "false").put("flag", -1);
			}
			if ("unfollow".equals(request.get("actiontype"))) {
				store.follows.removeIf(f -> f.followerId == request.user.id && f.followeeId == target.id);
			} else if (!store.follows(request.user.id, target.id)) {
				Store.Follow follow = new Store.Follow();
				follow.id = store.nextId();
				follow.followerId = request.user.id;
				follow.followeeId = target.id;
				store.follows.add(follow);
			}
			return ok();
		});
	}
}
