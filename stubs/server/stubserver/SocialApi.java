// Stand-in server (see StandInServer): likes of archives and comments, likers, comments and the
// reports of archives and comments.
package stubserver;

import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONObject;

final class SocialApi {

	private static JSONObject ok() throws Exception {
		return new JSONObject().put("success", "true");
	}

	private static JSONObject refused(int flag) throws Exception {
		return new JSONObject().put("success", "false").put("flag", flag);
	}

	/** Likes or unlikes (actiontype) the target; false when there is no such target. */
	static boolean like(Store store, String kind, int targetId, boolean exists, StandInServer.Request request) {
		if (!exists) {
			return false;
		}
		Store.Like like = store.like(kind, targetId, request.user.id);
		if ("unlike".equals(request.get("actiontype"))) {
			store.likes.remove(like);
		} else if (like == null) {
			like = new Store.Like();
			like.id = store.nextId();
			like.kind = kind;
			like.targetId = targetId;
			like.userId = request.user.id;
			store.likes.add(like);
		}
		return true;
	}

	/** The likers of an archive that pass the filter, newest like first, 22 at most. */
	static JSONObject likers(Store store, int archiveId, Store.User viewer, Predicate<Store.Like> filter) throws Exception {
		List<Store.Like> likes = store.likes.stream().filter(l -> l.kind.equals("archive") && l.targetId == archiveId)
				.filter(filter).sorted(Comparator.comparingInt((Store.Like l) -> l.id).reversed()).limit(22)
				.collect(Collectors.toList());
		JSONArray list = new JSONArray();
		for (Store.Like like : likes) {
			list.put(Shapes.user(store, store.users.get(like.userId), viewer).put("like_id", like.id));
		}
		return ok().put("user_count", list.length()).put("user_list", list);
	}

	/** The comments of an archive that pass the filter, newest first, 16 at most. */
	static JSONObject comments(Store store, int archiveId, Store.User viewer, Predicate<Store.Comment> filter) throws Exception {
		List<Store.Comment> comments = store.comments.values().stream().filter(c -> c.archiveId == archiveId)
				.filter(filter).sorted(Comparator.comparingInt((Store.Comment c) -> c.id).reversed()).limit(16)
				.collect(Collectors.toList());
		JSONArray list = new JSONArray();
		for (Store.Comment comment : comments) {
			Store.User author = store.users.get(comment.userId);
			list.put(new JSONObject().put("id", comment.id).put("content", comment.content)
					.put("timeSince", Shapes.timeSince(comment.created)).put("user_id", String.valueOf(author.id))
					.put("avatar", author.avatar).put("nickname", author.nickname)
					.put("is_me", String.valueOf(author.id == viewer.id))
					.put("is_like", String.valueOf(store.like("comment", comment.id, viewer.id) != null))
					.put("like_count", store.likeCount("comment", comment.id)));
		}
		return ok().put("comment_count", list.length()).put("comment_list", list);
	}

	static boolean visible(Store store, int archiveId, Store.User viewer) {
		Store.Archive archive = store.archives.get(archiveId);
		return archive != null && Shapes.visible(archive, viewer);
	}

	/** Stores a report (what, its id, the reason, the reporter) when the reason is one of those allowed. */
	static JSONObject report(Store store, String what, String id, boolean exists, Set<String> reasons, StandInServer.Request request) throws Exception {
		String reason = request.get("reporttype");
		if (!exists || !reasons.contains(reason)) {
			return refused(-1);
		}
		store.reports.add(new String[] {what, id, reason, String.valueOf(request.user.id)});
		return ok();
	}

	static void register(StandInServer server) {
		Store store = server.store;
		server.member("/pgood/api_archive_like/", request -> {
			int id = request.getInt("archiveid", 0);
			return like(store, "archive", id, visible(store, id, request.user), request) ? ok() : refused(-1);
		});
		server.member("/pgood/api_archive_comment_like/", request -> {
			int id = request.getInt("commentid", 0);
			return like(store, "comment", id, store.comments.containsKey(id), request) ? ok() : refused(-1);
		});
		server.member("/pgood/api_archive_liker_list/", request ->
				likers(store, request.getInt("archive_id", 0), request.user, l -> true));
		server.member("/pgood/api_more_archive_liker_list/", request -> {
			int divide = request.getInt("divide_like_id", 0);
			return likers(store, request.getInt("archive_id", 0), request.user, l -> l.id < divide);
		});
		server.member("/pcomment/api_archive_comment_list/", request ->
				comments(store, request.getInt("archive_id", 0), request.user, c -> true));
		server.member("/pcomment/api_more_archive_comment_list/", request -> {
			int divide = request.getInt("divide_comment_id", 0);
			return comments(store, request.getInt("archive_id", 0), request.user, c -> c.id < divide);
		});
		server.member("/pcomment/api_add_archive_comment/", request -> {
			int archiveId = request.getInt("object_id", 0);
			String text = request.get("comment");
			String tmpId = String.valueOf(request.get("comment_tmp_id"));
			if (!visible(store, archiveId, request.user)) {
				return refused(-2).put("comment_tmp_id", tmpId);
			}
			if (text == null || text.trim().isEmpty() || store.comments.values().stream().anyMatch(c -> c.archiveId == archiveId
					&& c.userId == request.user.id && c.content.equals(text))) {
				return refused(-5).put("comment_tmp_id", tmpId);
			}
			Store.Comment comment = new Store.Comment();
			comment.id = store.nextId();
			comment.archiveId = archiveId;
			comment.userId = request.user.id;
			comment.content = text;
			store.comments.put(comment.id, comment);
			return ok().put("comment_id", comment.id).put("comment_tmp_id", tmpId);
		});
		server.member("/report/api_add_archive_report/", request -> report(store, "archive", request.get("archiveid"),
				visible(store, request.getInt("archiveid", 0), request.user), Set.of("LS", "RC", "TS", "NA"), request));
		server.member("/report/api_add_archive_comment_report/", request -> report(store, "comment", request.get("commentid"),
				store.comments.containsKey(request.getInt("commentid", 0)), Set.of("MU", "RC", "LS"), request));
	}
}
