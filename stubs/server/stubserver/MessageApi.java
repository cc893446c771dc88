// Stand-in server (see StandInServer): the /messages/ endpoints, private messages between two users
// and the unread count the app's services poll.
package stubserver;

import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONObject;

final class MessageApi {

	private MessageApi() {
	}

	static void register(StandInServer server) {
		Store store = server.store;
		// One row per partner, the conversation with the latest message first.
		server.member("/messages/api_message_user_list/", request -> {
			int me = request.user.id;
			Map<Integer, Store.Message> latest = new LinkedHashMap<>();
			store.messages.stream().filter(m -> m.fromId == me || m.toId == me)
					.sorted(Comparator.comparingInt((Store.Message m) -> m.id).reversed())
					.forEach(m -> latest.putIfAbsent(m.fromId == me ? m.toId : m.fromId, m));
			JSONArray rows = new JSONArray();
			for (Map.Entry<Integer, Store.Message> entry : latest.entrySet()) {
				Store.User other = store.users.get(entry.getKey());
				long unread = store.messages.stream().filter(m -> m.fromId == other.id && m.toId == me && !m.read).count();
				rows.put(new JSONObject().put("content", entry.getValue().content)
						.put("timesince", ago(entry.getValue().created)).put("newmsg_count", unread)
						.put("other", new JSONObject().put("other_id", String.valueOf(other.id))
								.put("other_avatar", other.avatar).put("other_profile", other.nickname)));
			}
			return ok().put("message_user", rows);
		});
		// The latest 16 with the partner, newest first; what the partner sent me is read from now on.
		server.member("/messages/api_user_message_list/", request -> {
			int other = request.getInt("other_id", 0);
			JSONObject page = page(request.user, other, Integer.MAX_VALUE, store.messages);
			store.messages.stream().filter(m -> m.fromId == other && m.toId == request.user.id).forEach(m -> m.read = true);
			return page;
		});
		server.member("/messages/api_more_user_message_list/", request -> page(request.user,
				request.getInt("other_id", 0), request.getInt("divide_message_id", 0), store.messages));
		server.member("/messages/api_add_message/", request -> {
			String tmpId = String.valueOf(request.get("message_tmp_id"));
			Store.User other = store.users.get(request.getInt("other_id", 0));
			String content = request.get("content");
			if (other == null || other.id == request.user.id || content == null || content.trim().isEmpty()) {
				return new JSONObject().put("success", "false").put("message_tmp_id", tmpId);
			}
			Store.Message message = new Store.Message();
			message.id = store.nextId();
			message.fromId = request.user.id;
			message.toId = other.id;
			message.content = content;
			store.messages.add(message);
			return ok().put("message_id", String.valueOf(message.id)).put("message_tmp_id", tmpId);
		});
		server.member("/messages/api_service_new_message/", request -> ok().put("new_message_count", store.unreadMessages(request.user.id)));
	}

	/** The list shows the time as "%s前", so it gets the bare span ("5分钟", "2小时"). */
	private static String ago(String created) {
		String since = Shapes.timeSince(created);
		return since.endsWith("前") ? since.substring(0, since.length() - 1) : "1分钟";
	}

	private static JSONObject ok() throws Exception {
		return new JSONObject().put("success", "true");
	}

	/** Up to 16 messages between me and the other user older than the given id, newest first. */
	private static JSONObject page(Store.User me, int other, int before, List<Store.Message> messages) throws Exception {
		List<Store.Message> chosen = messages.stream()
				.filter(m -> m.id < before && (m.fromId == me.id && m.toId == other || m.fromId == other && m.toId == me.id))
				.sorted(Comparator.comparingInt((Store.Message m) -> m.id).reversed()).limit(16).collect(Collectors.toList());
		JSONArray list = new JSONArray();
		for (Store.Message m : chosen) {
			list.put(new JSONObject().put("id", m.id).put("content", m.content).put("timesince", Shapes.timeSince(m.created))
					.put("send_me", String.valueOf(m.toId == me.id)));
		}
		return ok().put("message_count", chosen.size()).put("message_list", list);
	}
}
