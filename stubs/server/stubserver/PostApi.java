// Stand-in server (see StandInServer): posting an archive (multipart, with its photos), the later
// upload of the original photos, and the title suggestions and check.
package stubserver;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class PostApi {

	/** The widest title taken, counted as the app counts it (a Chinese character is two). */
	static final int TITLE_WIDTH = 36;

	private PostApi() {
	}

	static void register(StandInServer server) {
		Store store = server.store;
		server.member("/archives/api_add_archive/", request -> addArchive(store, request));
		server.member("/photologue/api_backend_upload_photo/", request -> uploadOriginals(store, request));
		server.member("/archives/api_archive_title_list/", request -> titleList(request));
		server.member("/archives/api_verify_archive_title/", request -> {
			String title = String.valueOf(request.get("archive_title")).trim();
			if (width(title) > TITLE_WIDTH) {
				return new JSONObject().put("success", "false").put("flag", -26);
			}
			if (title.isEmpty() || !title.matches("[^<>\\p{Cntrl}]+") || title.contains("://")) {
				return new JSONObject().put("success", "false").put("flag", -25);
			}
			return new JSONObject().put("success", "true").put("archive_title", title.replaceAll("\\s+", " "));
		});
	}

	/** A new archive with a photo per "photo" part, in order; the photos are served at their paths. */
	static JSONObject addArchive(Store store, StandInServer.Request request) throws Exception {
		Multipart form = Multipart.parse(request);
		String token = String.valueOf(request.get("archive_token"));
		List<Multipart.Part> photos = form.files("photo");
		if (photos.isEmpty()) {
			return new JSONObject().put("success", "false").put("flag", -4).put("archive_token", token);
		}
		Store.Archive archive = new Store.Archive();
		archive.id = store.nextId();
		archive.userId = request.user.id;
		archive.title = text(request.get("archive_title"));
		archive.content = text(request.get("archive_content"));
		archive.happenTime = text(request.get("happen_time"));
		archive.address = text(request.get("address"));
		archive.latlon = request.get("latlon") == null ? "0.0,0.0" : request.get("latlon");
		archive.secret = request.getInt("archive_level", 2);
		archive.token = token;
		List<String> ids = new ArrayList<>();
		for (Multipart.Part part : photos) {
			Store.Photo photo = new Store.Photo();
			photo.id = store.nextId();
			photo.archiveId = archive.id;
			photo.userId = archive.userId;
			photo.path = "/media/photos/" + photo.id + ".jpg";
			store.files.put(photo.path, part.bytes);
			store.photos.put(photo.id, photo);
			archive.photoIds.add(photo.id);
			ids.add(String.valueOf(photo.id));
		}
		store.archives.put(archive.id, archive);
		return new JSONObject().put("success", "true").put("archive_id", archive.id).put("archive_token", token)
				.put("archive_images", String.join("#", ids));
	}

	/**
	 * The original files of earlier posts: the i-th "photo" part belongs to the i-th record
	 * "uid::localPath::photoId" that has all three parts, and replaces that photo when the session's
	 * user owns it. Always answers success with the record file's path, as the app expects.
	 */
	static JSONObject uploadOriginals(Store store, StandInServer.Request request) throws Exception {
		Multipart form = Multipart.parse(request);
		List<Multipart.Part> files = form.files("photo");
		String records = text(request.get("photo_record"));
		int next = 0;
		for (String record : records.split("####")) {
			String[] fields = record.split("::");
			if (fields.length != 3 || next >= files.size()) {
				continue;
			}
			byte[] bytes = files.get(next++).bytes;
			try {
				Store.Photo photo = store.photos.get(Integer.parseInt(fields[2].trim()));
				if (photo != null && photo.userId == request.user.id) {
					store.files.put(photo.path, bytes);
					photo.original = true;
				}
			} catch (NumberFormatException e) {
				// not a photo of this server: skipped
			}
		}
		return new JSONObject().put("success", "true").put("file_path", text(request.get("file_path")));
	}

	/** Title suggestions from the child's birth and the time of the event. */
	static JSONObject titleList(StandInServer.Request request) throws Exception {
		JSONArray titles = new JSONArray();
		String happen = text(request.get("happen_time"));
		String birth = text(request.get("birth_time"));
		if (!happen.isEmpty()) {
			Calendar to = Calendar.getInstance();
			to.setTime(Shapes.parse(happen.length() == 10 ? happen + " 00:00:00" : happen));
			if (!birth.isEmpty()) {
				Calendar from = Calendar.getInstance();
				from.setTime(Shapes.parse(birth.length() == 10 ? birth + " 00:00:00" : birth));
				long days = Math.round((dayStart(to) - dayStart(from)) / (24 * 3600 * 1000.0));
				if (days < 0) {
					long week = 40 - (-days - 1) / 7;
					if (week > 0) {
						titles.put(title("孕" + week + "周", "孕" + week + "周的记录"));
					}
				} else if (days == 0) {
					titles.put(title("出生当天", "宝宝出生了"));
				} else {
					titles.put(title("出生第" + (days + 1) + "天", "宝宝出生第" + (days + 1) + "天"));
					int months = (to.get(Calendar.YEAR) - from.get(Calendar.YEAR)) * 12 + to.get(Calendar.MONTH) - from.get(Calendar.MONTH);
					if (to.get(Calendar.DAY_OF_MONTH) == from.get(Calendar.DAY_OF_MONTH) && months > 0) {
						titles.put(months % 12 == 0 ? title(months / 12 + "岁生日", "宝宝" + months / 12 + "岁生日")
								: title("满" + months + "个月", "宝宝满" + months + "个月了"));
					}
				}
			}
			String day = (to.get(Calendar.MONTH) + 1) + "月" + to.get(Calendar.DAY_OF_MONTH) + "日";
			titles.put(title(day + "的记录", to.get(Calendar.YEAR) + "年" + day));
		}
		return new JSONObject().put("success", "true").put("archive_data", titles);
	}

	private static long dayStart(Calendar calendar) {
		Calendar day = (Calendar) calendar.clone();
		day.set(Calendar.HOUR_OF_DAY, 12);
		day.set(Calendar.MINUTE, 0);
		day.set(Calendar.SECOND, 0);
		return day.getTimeInMillis();
	}

	private static JSONObject title(String title, String content) throws Exception {
		return new JSONObject().put("title", title).put("content", content);
	}

	/** Width as the app counts it: two for a character outside ASCII, one for the rest. */
	static int width(String text) {
		int width = 0;
		for (char c : text.toCharArray()) {
			width += c < 128 ? 1 : 2;
		}
		return width;
	}

	private static String text(String value) {
		return value == null ? "" : value;
	}
}
