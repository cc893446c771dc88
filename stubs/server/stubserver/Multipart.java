// Stand-in server (see StandInServer): reads a multipart/form-data body as the app's upload tasks
// write it (boundary after "boundary=", part headers split on their first ':' and trimmed).
package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Multipart {

	/** One file part: its field name, file name and bytes. */
	public static final class Part {
		public final String name;
		public final String filename;
		public final byte[] bytes;

		Part(String name, String filename, byte[] bytes) {
			this.name = name;
			this.filename = filename;
			this.bytes = bytes;
		}
	}

	/** The text fields, by name. */
	public final Map<String, String> fields = new HashMap<>();
	/** The file parts, in the order they came. */
	public final List<Part> files = new ArrayList<>();

	private Multipart() {
	}

	/**
	 * Parses the request's body; its text fields also go into request.params (so request.get works).
	 * A body that is not multipart gives an empty result.
	 */
	public static Multipart parse(StandInServer.Request request) {
		Multipart result = new Multipart();
		String type = request.contentType;
		int at = type == null ? -1 : type.indexOf("boundary=");
		if (at < 0 || request.body == null) {
			return result;
		}
		String boundary = type.substring(at + 9).split(";")[0].trim();
		if (boundary.startsWith("\"") && boundary.endsWith("\"") && boundary.length() > 1) {
			boundary = boundary.substring(1, boundary.length() - 1);
		}
		byte[] body = request.body;
		byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int start = indexOf(body, delimiter, 0);
		while (start >= 0) {
			int headersStart = start + delimiter.length;
			if (headersStart + 1 < body.length && body[headersStart] == '-' && body[headersStart + 1] == '-') {
				break;
			}
			headersStart = skipLineBreak(body, headersStart);
			byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
			int headersEnd = indexOf(body, blank, headersStart);
			if (headersEnd < 0) {
				break;
			}
			int next = indexOf(body, ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1), headersEnd + 4);
			int contentEnd = next < 0 ? body.length : next;
			String name = null;
			String filename = null;
			String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
			for (String line : headers.split("\r\n")) {
				int colon = line.indexOf(':');
				if (colon > 0 && line.substring(0, colon).trim().equalsIgnoreCase("Content-Disposition")) {
					name = attribute(line, "name");
					filename = attribute(line, "filename");
				}
			}
			byte[] content = Arrays.copyOfRange(body, headersEnd + 4, contentEnd);
			if (name != null) {
				if (filename != null) {
					result.files.add(new Part(name, filename, content));
				} else {
					String value = new String(content, StandardCharsets.UTF_8);
					result.fields.put(name, value);
					request.params.put(name, value);
				}
			}
			start = next < 0 ? -1 : next + 2;
		}
		return result;
	}

	/** The files sent under the given field name, in order. */
	public List<Part> files(String name) {
		List<Part> named = new ArrayList<>();
		for (Part part : files) {
			if (part.name.equals(name)) {
				named.add(part);
			}
		}
		return named;
	}

	private static String attribute(String header, String key) {
		for (String piece : header.split(";")) {
			String[] pair = piece.trim().split("=", 2);
			if (pair.length == 2 && pair[0].trim().equalsIgnoreCase(key)) {
				String value = pair[1].trim();
				if (value.startsWith("\"") && value.endsWith("\"") && value.length() > 1) {
					value = value.substring(1, value.length() - 1);
				}
				return value;
			}
		}
		return null;
	}

	private static int skipLineBreak(byte[] body, int at) {
		if (at < body.length && body[at] == '\r') {
			at++;
		}
		if (at < body.length && body[at] == '\n') {
			at++;
		}
		return at;
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer:
		for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}
