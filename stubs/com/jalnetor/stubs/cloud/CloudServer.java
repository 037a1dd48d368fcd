package com.jalnetor.stubs.cloud;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the cloud servers the app talks to (Dropbox API v2, Box 2.0, Google Drive v3, VK)
 * and for their OAuth 2 sign-in, in one small HTTP server on 127.0.0.1. The files live in a folder
 * on disk: root/dropbox, root/box and root/drive, one per cloud, which a test may also fill or
 * change directly. The app reaches it through the setting that Clouds.resolve reads: start() sets the system
 * property "cloudsync.api.server" to this server, so "https://api.box.com/2.0/..." is requested as
 * "http://127.0.0.1:port/api.box.com/2.0/...".
 *
 * Sign-in: the authorize pages redirect at once to the redirect URI with a code (or, for VK, with
 * the token in the fragment), as a user who allows access would; the token endpoints trade codes
 * and refresh tokens for access tokens. The API calls take only an access token that the server
 * issued (as the bearer, or VK's access_token parameter) and has not expired (expire()); any other
 * gets 401, as a real server answers a token that it does not know or that timed out.
 *
 * Use: {@code CloudServer server = CloudServer.start(folder); ... server.stop();}
 */
public class CloudServer {
	public static final String PROPERTY = "cloudsync.api.server";

	/** The signed-in user of every cloud. */
	public static final String EMAIL = "user@example.com";
	public static final String FIRST_NAME = "Cloud";
	public static final String LAST_NAME = "User";

	private final HttpServer http;
	final CloudStore store;
	private final DropboxStandIn dropbox;
	private final BoxStandIn box;
	private final DriveStandIn drive;
	private final OneDriveStandIn oneDrive;

	private final AtomicInteger counter = new AtomicInteger();
	private final Set<String> codes = new HashSet<String>();
	private final Set<String> refreshTokens = new HashSet<String>();
	private final Set<String> accessTokens = new HashSet<String>();

	private CloudServer(File root) throws IOException {
		store = new CloudStore(root);
		dropbox = new DropboxStandIn(store);
		box = new BoxStandIn(store);
		drive = new DriveStandIn(store);
		oneDrive = new OneDriveStandIn(store);
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				serve(exchange);
			}
		});
		// a Dropbox long poll waits on a thread of its own, so the other calls go on meanwhile
		http.setExecutor(java.util.concurrent.Executors.newCachedThreadPool(new java.util.concurrent.ThreadFactory() {
			@Override
			public Thread newThread(Runnable task) {
				Thread thread = new Thread(task, "cloud-server");
				thread.setDaemon(true);
				return thread;
			}
		}));
	}

	/**
	 * Starts a server on a free port of 127.0.0.1 over the folder root (created if missing) and
	 * points the app's API hosts at it.
	 */
	public static CloudServer start(File root) throws IOException {
		CloudServer server = new CloudServer(root);
		server.http.start();
		System.setProperty(PROPERTY, server.url());
		return server;
	}

	public void stop() {
		System.clearProperty(PROPERTY);
		http.stop(0);
	}

	public String url() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	/** The folder that holds one cloud's files: "dropbox", "box" or "drive". */
	public File folder(String cloud) {
		return store.folder(cloud);
	}

	/** From now on the access token is refused with 401, so the app must refresh it. */
	public synchronized void expire(String accessToken) {
		accessTokens.remove(accessToken);
	}

	/** A token pair as the token endpoint gives it: {access_token, refresh_token, expires_in}. */
	public synchronized JSONObject issueTokens() throws Exception {
		int n = counter.incrementAndGet();
		String refresh = "refresh-" + n;
		refreshTokens.add(refresh);
		accessTokens.add("access-" + n);
		JSONObject json = new JSONObject();
		json.put("access_token", "access-" + n);
		json.put("refresh_token", refresh);
		json.put("token_type", "bearer");
		// The token does not lapse after expires_in; only expire() makes it refused.
		json.put("expires_in", 3600);
		return json;
	}

	private void serve(HttpExchange exchange) throws IOException {
		Request request = new Request(exchange);
		try {
			Response response = route(request);
			response.send(exchange);
		} catch (Exception e) {
			Response.json(500, "{\"error\": " + org.json.JSONObject.quote(String.valueOf(e)) + "}").send(exchange);
		} finally {
			exchange.close();
		}
	}

	private Response route(Request r) throws Exception {
		String host = r.host;
		String path = r.path;
		if (path.endsWith("/authorize") || path.equals("/o/oauth2/v2/auth")) {
			return authorize(r);
		}
		if (path.equals("/oauth2/token") || path.equals("/token") || path.equals("/access_token")
				|| path.equals("/common/oauth2/v2.0/token")) {
			return token(r);
		}
		if (host.equals("notify.dropboxapi.com")) {
			return dropbox.longPoll(r);
		}
		if (host.equals("vk.com") && path.startsWith("/doc/")) {
			File doc = new File(store.folder("vk"), path.substring("/doc/".length()));
			return doc.isFile() ? Response.bytes(200, java.nio.file.Files.readAllBytes(doc.toPath()))
					: Response.json(404, error("no such doc"));
		}
		synchronized (this) {
			String token = r.bearer() != null ? r.bearer() : r.query.get("access_token");
			if (!accessTokens.contains(token)) {
				return unauthorized(host);
			}
		}
		synchronized (store) {
			if (host.equals("graph.microsoft.com")) {
				return oneDrive.handle(r);
			}
			if (host.equals("api.dropboxapi.com") || host.equals("content.dropboxapi.com")) {
				return dropbox.handle(r);
			}
			if (host.equals("api.box.com") || host.equals("upload.box.com")) {
				return box.handle(r);
			}
			if (host.equals("www.googleapis.com")) {
				return drive.handle(r);
			}
		}
		if (host.equals("api.vk.com")) {
			return vk(r);
		}
		return Response.json(404, error("no such call: " + r.method + " " + host + path));
	}

	/** Box answers a refused token with an empty 401, the others with a JSON error. */
	private static Response unauthorized(String host) throws Exception {
		if (host.endsWith("box.com")) {
			return Response.empty(401);
		}
		JSONObject error = new JSONObject();
		error.put("code", 401);
		error.put("message", "Invalid Credentials");
		JSONObject json = new JSONObject();
		json.put("error", error);
		json.put("error_summary", "expired_access_token/");
		return Response.json(401, json);
	}

	private Response authorize(Request r) throws Exception {
		String redirect = r.query.get("redirect_uri");
		if (redirect == null) {
			return Response.json(400, error("redirect_uri missing"));
		}
		String state = r.query.get("state");
		String location;
		if ("token".equals(r.query.get("response_type"))) {
			JSONObject tokens = issueTokens();
			location = redirect + "#access_token=" + tokens.getString("access_token") + "&expires_in=0&user_id=1";
		} else {
			String code;
			synchronized (this) {
				code = "code-" + counter.incrementAndGet();
				codes.add(code);
			}
			location = redirect + (redirect.indexOf('?') < 0 ? "?" : "&") + "code=" + code;
		}
		if (state != null) {
			location += "&state=" + URLEncoder.encode(state, "UTF-8");
		}
		Response response = Response.empty(302);
		response.headers.put("Location", location);
		return response;
	}

	private Response token(Request r) throws Exception {
		Map<String, String> form = Request.parseQuery(new String(r.body, "UTF-8"));
		String grant = form.get("grant_type");
		boolean valid;
		// Client id, secret and redirect_uri go unchecked here; an OAuth 2 token endpoint checks
		// them.
		synchronized (this) {
			if ("refresh_token".equals(grant)) {
				valid = refreshTokens.contains(form.get("refresh_token"));
			} else {
				// VK's token endpoint takes the code without a grant_type.
				valid = codes.remove(form.get("code"));
			}
		}
		if (!valid) {
			JSONObject json = new JSONObject();
			json.put("error", "invalid_grant");
			json.put("error_description", "unknown code or refresh token");
			return Response.json(400, json);
		}
		JSONObject tokens = issueTokens();
		if ("refresh_token".equals(grant)) {
			tokens.put("refresh_token", form.get("refresh_token"));
		}
		return Response.json(200, tokens);
	}

	/**
	 * VK API: the user; messages.getHistory in the old form [count, message...], newest first,
	 * where each file in root/vk/USER_ID is one message that has it as a doc; and empty lists for
	 * the other methods the app calls.
	 */
	private Response vk(Request r) throws Exception {
		String method = r.path.substring(r.path.lastIndexOf('/') + 1);
		JSONObject json = new JSONObject();
		if (method.equals("messages.getHistory")) {
			String user = r.query.get("user_id");
			List<File> docs = CloudStore.children(new File(store.folder("vk"), user));
			java.util.Collections.sort(docs, new java.util.Comparator<File>() {
				@Override
				public int compare(File a, File b) {
					return Long.compare(b.lastModified(), a.lastModified());
				}
			});
			JSONArray response = new JSONArray().put(docs.size());
			// A missing offset or count throws (a 500 here); VK gives both a default.
			int offset = Integer.parseInt(r.query.get("offset"));
			int end = Math.min(docs.size(), offset + Integer.parseInt(r.query.get("count")));
			for (File file : docs.subList(Math.min(offset, end), end)) {
				String name = file.getName();
				JSONObject doc = new JSONObject();
				doc.put("url", url() + "/vk.com/doc/" + user + "/" + URLEncoder.encode(name, "UTF-8"));
				doc.put("ext", name.contains(".") ? name.substring(name.lastIndexOf('.') + 1) : "");
				JSONObject message = new JSONObject();
				message.put("date", file.lastModified() / 1000);
				message.put("body", name);
				message.put("attachments", new JSONArray().put(new JSONObject().put("type", "doc").put("doc", doc)));
				response.put(message);
			}
			json.put("response", response);
		} else if (method.equals("users.get")) {
			JSONObject user = new JSONObject();
			user.put("id", 1);
			user.put("first_name", FIRST_NAME);
			user.put("last_name", LAST_NAME);
			json.put("response", new JSONArray().put(user));
		} else {
			JSONObject list = new JSONObject();
			list.put("count", 0);
			list.put("items", new JSONArray());
			json.put("response", list);
		}
		return Response.json(200, json);
	}

	static JSONObject error(String message) throws Exception {
		JSONObject json = new JSONObject();
		json.put("error", message);
		return json;
	}

	/** One request: the cloud host is the first segment of the path. */
	static class Request {
		final String method;
		final String host;
		final String path;
		final Map<String, String> query;
		final Map<String, String> headers = new HashMap<String, String>();
		final byte[] body;

		Request(HttpExchange exchange) throws IOException {
			method = exchange.getRequestMethod();
			String full = exchange.getRequestURI().getRawPath();
			int slash = full.indexOf('/', 1);
			host = slash < 0 ? full.substring(1) : full.substring(1, slash);
			path = slash < 0 ? "/" : decode(full.substring(slash));
			query = parseQuery(exchange.getRequestURI().getRawQuery());
			for (Map.Entry<String, List<String>> e : exchange.getRequestHeaders().entrySet()) {
				headers.put(e.getKey().toLowerCase(), e.getValue().get(0));
			}
			body = readAll(exchange.getRequestBody());
		}

		String header(String name) {
			return headers.get(name.toLowerCase());
		}

		String bearer() {
			String auth = header("Authorization");
			return auth != null && auth.startsWith("Bearer ") ? auth.substring(7) : null;
		}

		JSONObject json() throws Exception {
			String text = new String(body, "UTF-8").trim();
			return text.length() == 0 || text.equals("null") ? new JSONObject() : new JSONObject(text);
		}

		/** The parts of a multipart body by name (the part's Content-Disposition name). */
		Map<String, byte[]> parts() throws Exception {
			Map<String, byte[]> parts = new LinkedHashMap<String, byte[]>();
			String type = header("Content-Type");
			String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "").split(";")[0].trim();
			String text = new String(body, "ISO-8859-1");
			int at = text.indexOf(boundary);
			while (at >= 0) {
				int start = at + boundary.length();
				if (text.startsWith("--", start)) {
					break;
				}
				int headersEnd = text.indexOf("\r\n\r\n", start);
				int next = text.indexOf("\r\n" + boundary, headersEnd);
				String headers = text.substring(start, headersEnd);
				java.util.regex.Matcher m = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
				if (m.find()) {
					parts.put(m.group(1), text.substring(headersEnd + 4, next).getBytes("ISO-8859-1"));
				}
				at = next + 2;
			}
			return parts;
		}

		static Map<String, String> parseQuery(String query) {
			Map<String, String> map = new LinkedHashMap<String, String>();
			if (query == null || query.length() == 0) {
				return map;
			}
			for (String pair : query.split("&")) {
				int eq = pair.indexOf('=');
				map.put(decodeForm(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decodeForm(pair.substring(eq + 1)));
			}
			return map;
		}

		static String decode(String path) {
			return decodeForm(path.replace("+", "%2B"));
		}

		static String decodeForm(String s) {
			try {
				return URLDecoder.decode(s, "UTF-8");
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) > 0) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	static class Response {
		final int status;
		final byte[] body;
		final String contentType;
		final Map<String, String> headers = new HashMap<String, String>();

		Response(int status, byte[] body, String contentType) {
			this.status = status;
			this.body = body;
			this.contentType = contentType;
		}

		static Response json(int status, Object json) {
			try {
				return new Response(status, json.toString().getBytes("UTF-8"), "application/json");
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}

		static Response empty(int status) {
			return new Response(status, null, null);
		}

		static Response bytes(int status, byte[] body) {
			return new Response(status, body, "application/octet-stream");
		}

		/** A file's bytes, or the part that a Range header asks for (206). */
		static Response content(File file, String range) throws IOException {
			// The 206 carries no Content-Range header, which HTTP requires of a single-range
			// partial response.
			return bytes(range != null ? 206 : 200, CloudStore.range(CloudStore.read(file), range));
		}

		void send(HttpExchange exchange) throws IOException {
			for (Map.Entry<String, String> e : headers.entrySet()) {
				exchange.getResponseHeaders().set(e.getKey(), e.getValue());
			}
			if (contentType != null) {
				exchange.getResponseHeaders().set("Content-Type", contentType);
			}
			boolean noBody = body == null || body.length == 0 || status == 204 || status == 304;
			exchange.sendResponseHeaders(status, noBody ? -1 : body.length);
			if (!noBody) {
				OutputStream out = exchange.getResponseBody();
				out.write(body);
				out.close();
			}
		}
	}
}
