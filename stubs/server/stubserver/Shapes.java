// Stand-in server (see StandInServer): the JSON shapes that several endpoints share, as the app's
// callbacks read them.
package stubserver;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

final class Shapes {

	private Shapes() {
	}

	/** An archive's photos: [{"image_id", "image_url"}]. */
	static JSONArray images(Store store, Store.Archive archive) throws Exception {
		JSONArray images = new JSONArray();
		for (int id : archive.photoIds) {
			images.put(new JSONObject().put("image_id", id).put("image_url", store.photos.get(id).path));
		}
		return images;
	}

	/** The author block of list items (feed, rankings, recommendations, searches). */
	static JSONObject author(Store store, Store.User owner, Store.User viewer) throws Exception {
		return new JSONObject().put("auth_id", owner.id).put("auth_profile_name", owner.nickname)
				.put("auth_avatar", owner.avatar).put("xpchild_age", childAge(owner)).put("xpchild_gender", owner.childGender)
				.put("is_me", String.valueOf(owner.id == viewer.id))
				.put("is_following", String.valueOf(store.follows(viewer.id, owner.id)))
				.put("xpchild_birthpalce", owner.childHospital);
	}

	/** A user row of the likers and follow lists. */
	static JSONObject user(Store store, Store.User user, Store.User viewer) throws Exception {
		return new JSONObject().put("user_id", user.id).put("nickname", user.nickname).put("username", user.username())
				.put("avatar", user.avatar).put("is_followed", String.valueOf(store.follows(viewer.id, user.id)))
				.put("is_me", String.valueOf(user.id == viewer.id)).put("xph_age", childAge(user))
				.put("xph_gender", user.childGender);
	}

	/** A timeline item: the archive with its counts, whether the viewer likes it, and its photos. */
	static JSONObject archive(Store store, Store.Archive archive, Store.User viewer) throws Exception {
		return new JSONObject().put("id", archive.id).put("title", archive.title).put("content", archive.content)
				.put("happen_time", archive.happenTime)
				.put("comment_count", store.comments.values().stream().filter(c -> c.archiveId == archive.id).count())
				.put("like_count", store.likeCount("archive", archive.id))
				.put("is_like", String.valueOf(store.like("archive", archive.id, viewer.id) != null))
				.put("secret", archive.secret).put("time_since", timeSince(archive.created))
				.put("image_count", archive.photoIds.size()).put("images", images(store, archive));
	}

	/** Whether the viewer may see the archive: its owner always, others only when it is public. */
	static boolean visible(Store.Archive archive, Store.User viewer) {
		return archive.userId == viewer.id || archive.secret != 0;
	}

	static String timeSince(String created) {
		long minutes = (System.currentTimeMillis() - parse(created).getTime()) / 60000;
		if (minutes < 1) {
			return "刚刚";
		}
		if (minutes < 60) {
			return minutes + "分钟前";
		}
		if (minutes < 24 * 60) {
			return minutes / 60 + "小时前";
		}
		return minutes / (24 * 60) + "天前";
	}

	/** The child's age as text, from its birth date: "1岁3个月", "8个月", or "" when none is known. */
	static String childAge(Store.User user) {
		if (user.childBirth.isEmpty()) {
			return "";
		}
		Calendar now = Calendar.getInstance();
		Calendar birth = Calendar.getInstance();
		birth.setTime(parse(user.childBirth));
		// Whole calendar months: a month counts once its day of the month is reached.
		int months = (now.get(Calendar.YEAR) - birth.get(Calendar.YEAR)) * 12 + now.get(Calendar.MONTH)
				- birth.get(Calendar.MONTH) - (now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH) ? 1 : 0);
		if (months < 0) {
			return "孕期";
		}
		return months >= 12 ? months / 12 + "岁" + months % 12 + "个月" : months + "个月";
	}

	static Date parse(String dateTime) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(dateTime);
		} catch (ParseException e) {
			return new Date();
		}
	}
}
