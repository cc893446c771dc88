// Stand-in for the app's backend, which cannot be had: a small HTTP server on a loopback port (the
// JDK's com.sun.net.httpserver), its state in memory (Store), written from what the app sends and
// what its callbacks read. Each endpoint group registers its paths here; answers are flat JSON
// objects with "success" "true" or "false", as the app's ApiCallback reads them.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public final class StandInServer {

	/** One request as the app sends it: the query or form fields, and the user its session names. */
	public static final class Request {
		public final String method;
		public final Map<String, String> params = new HashMap<>();
		public final byte[] body;
		public final String contentType;
		public Store.User user;

		Request(String method, byte[] body, String contentType) {
			this.method = method;
			this.body = body;
			this.contentType = contentType;
		}

		public String get(String name) {
			return params.get(name);
		}

		public int getInt(String name, int fallback) {
			String value = params.get(name);
			try {
				return value == null ? fallback : Integer.parseInt(value.trim());
			} catch (NumberFormatException e) {
				return fallback;
			}
		}
	}

	public interface Endpoint {
		JSONObject handle(Request request) throws Exception;
	}

	public final Store store = new Store();
	private final Map<String, Endpoint> endpoints = new HashMap<>();
	private final Map<String, Boolean> needsLogin = new HashMap<>();
	private HttpServer server;

	public StandInServer() {
		AccountApi.register(this);
		MessageApi.register(this);
		PostApi.register(this);
		FeedApi.register(this);
		SocialApi.register(this);
		MeApi.register(this);
		ArchiveApi.register(this);
		PlazaApi.register(this);
	}

	/** Registers a path (with or without its trailing slash) that anyone may call. */
	public void open(String path, Endpoint endpoint) {
		endpoints.put(trim(path), endpoint);
		needsLogin.put(trim(path), false);
	}

	/** Registers a path that needs a valid session. */
	public void member(String path, Endpoint endpoint) {
		endpoints.put(trim(path), endpoint);
		needsLogin.put(trim(path), true);
	}

	private static String trim(String path) {
		return path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
	}

	/** Starts on 127.0.0.1 at the given port (0 takes a free one) and returns the base URL. */
	public String start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::serve);
		server.setExecutor(Executors.newFixedThreadPool(4));
		server.start();
		return url();
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void serve(HttpExchange exchange) throws IOException {
		byte[] answer;
		int status = 200;
		String type = "application/json; charset=utf-8";
		try {
			String path = trim(exchange.getRequestURI().getRawPath());
			byte[] file = store.files.get(path);
			if (file != null) {
				answer = file;
				type = "application/octet-stream";
			} else {
				answer = call(path, exchange).toString().getBytes(StandardCharsets.UTF_8);
			}
		} catch (Exception e) {
			status = 500;
			answer = ("{\"success\":\"false\",\"flag\":-500,\"error\":" + JSONObject.quote(String.valueOf(e)) + "}").getBytes(StandardCharsets.UTF_8);
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, answer.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(answer);
		}
	}

	private JSONObject call(String path, HttpExchange exchange) throws Exception {
		Endpoint endpoint = endpoints.get(path);
		if (endpoint == null) {
			return new JSONObject().put("success", "false").put("flag", -404);
		}
		byte[] body = exchange.getRequestBody().readAllBytes();
		String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
		Request request = new Request(exchange.getRequestMethod(), body, contentType);
		String query = exchange.getRequestURI().getRawQuery();
		if (query != null) {
			// The app escapes only spaces in its queries, so '+' stays a plus sign here.
			for (String pair : query.split("&")) {
				int at = pair.indexOf('=');
				if (at > 0) {
					request.params.put(percentDecode(pair.substring(0, at)), percentDecode(pair.substring(at + 1)));
				}
			}
		}
		if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
			for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
				int at = pair.indexOf('=');
				if (at > 0) {
					request.params.put(URLDecoder.decode(pair.substring(0, at), "UTF-8"), URLDecoder.decode(pair.substring(at + 1), "UTF-8"));
				}
			}
		}
		request.user = store.userOfSession(sessionId(exchange.getRequestHeaders().getFirst("Cookie")));
		if (needsLogin.get(path) && request.user == null) {
			return new JSONObject().put("success", "false").put("flag", -100).put("login", "false");
		}
		synchronized (store) {
			return endpoint.handle(request);
		}
	}

	static String sessionId(String cookie) {
		if (cookie == null) {
			return null;
		}
		for (String part : cookie.split(";")) {
			String[] pair = part.trim().split("=", 2);
			if (pair.length == 2 && pair[0].equals("sessionid")) {
				return pair[1];
			}
		}
		return null;
	}

	static String percentDecode(String text) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == '%' && i + 2 < text.length()) {
				bytes.write(Integer.parseInt(text.substring(i + 1, i + 3), 16));
				i += 2;
			} else {
				bytes.writeBytes(String.valueOf(c).getBytes(StandardCharsets.UTF_8));
			}
		}
		return bytes.toString(StandardCharsets.UTF_8);
	}

	/** Runs the server alone: java stubserver.StandInServer [port]. */
	public static void main(String[] args) throws Exception {
		StandInServer server = new StandInServer();
		System.out.println(server.start(args.length > 0 ? Integer.parseInt(args[0]) : 8000));
	}
}
