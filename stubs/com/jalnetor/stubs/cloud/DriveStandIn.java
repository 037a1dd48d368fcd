package com.jalnetor.stubs.cloud;

import com.jalnetor.stubs.cloud.CloudServer.Request;
import com.jalnetor.stubs.cloud.CloudServer.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The Google Drive v3 calls of the stand-in (see CloudServer), over the folder root/drive. The
 * root folder is "root"; every item has one parent, the folder it is in. Trashing an item deletes
 * it. Page tokens are snapshots. Queries understand "'id' in parents", "name = '...'",
 * "mimeType = '...'" and "trashed = false", joined by "and".
 */
class DriveStandIn {
	static final String FOLDER = "application/vnd.google-apps.folder";

	private final CloudStore store;
	private final File base;

	DriveStandIn(CloudStore store) {
		this.store = store;
		this.base = store.folder("drive");
	}

	Response handle(Request r) throws Exception {
		boolean upload = r.path.startsWith("/upload/");
		String p = r.path.replaceFirst("^(/upload)?/drive/v3/", "");
		String method = r.method;
		if (p.equals("about")) {
			JSONObject user = new JSONObject();
			user.put("emailAddress", CloudServer.EMAIL);
			user.put("displayName", CloudServer.FIRST_NAME + " " + CloudServer.LAST_NAME);
			JSONObject json = new JSONObject();
			json.put("user", user);
			return Response.json(200, json);
		}
		if (p.equals("changes/startPageToken")) {
			JSONObject json = new JSONObject();
			json.put("kind", "drive#startPageToken");
			json.put("startPageToken", String.valueOf(store.snapshot(base)));
			return Response.json(200, json);
		}
		if (p.equals("changes")) {
			JSONArray changes = new JSONArray();
			for (CloudStore.Item item : store.changes(Integer.parseInt(r.query.get("pageToken")), true)) {
				JSONObject change = new JSONObject();
				change.put("kind", "drive#change");
				change.put("type", "file");
				change.put("fileId", item.id);
				change.put("removed", item.deleted);
				// The change time is when the list is fetched, unlike Drive, which gives the time
				// of the change itself.
				change.put("time", CloudStore.iso(System.currentTimeMillis()));
				if (!item.deleted) {
					change.put("file", resource(item.file));
				}
				changes.put(change);
			}
			JSONObject json = new JSONObject();
			json.put("kind", "drive#changeList");
			json.put("changes", changes);
			json.put("newStartPageToken", String.valueOf(store.snapshot(base)));
			return Response.json(200, json);
		}
		if (p.equals("files") && method.equals("GET")) {
			return Response.json(200, search(r.query.get("q")));
		}
		if (p.equals("files") && method.equals("POST")) {
			JSONObject metadata;
			byte[] content = new byte[0];
			if (upload) {
				Map<String, byte[]> parts = r.parts();
				metadata = new JSONObject(new String(parts.get("metadata"), "UTF-8"));
				content = parts.get("media");
			} else {
				metadata = r.json();
			}
			JSONArray parents = metadata.optJSONArray("parents");
			File parent = folder(parents != null && parents.length() > 0 ? parents.getString(0) : "root");
			if (parent == null) {
				return error(404, "File not found");
			}
			// Drive allows two items of one name in a folder; on disk the second gets a suffix.
			File file = new File(parent, metadata.getString("name"));
			for (int i = 2; file.exists(); i++) {
				file = new File(parent, metadata.getString("name") + " (" + i + ")");
			}
			if (FOLDER.equals(metadata.optString("mimeType"))) {
				file.mkdirs();
			} else {
				CloudStore.write(file, content);
			}
			store.wrote(file);
			return Response.json(200, resource(file));
		}
		String id = p.startsWith("files/") ? p.substring(6) : null;
		File file = id == null ? null : id.equals("root") ? base : store.fileOf(id);
		if (file == null) {
			return error(404, "File not found: " + id);
		}
		if (method.equals("GET")) {
			if ("media".equals(r.query.get("alt"))) {
				return Response.content(file, r.header("Range"));
			}
			return Response.json(200, resource(file));
		}
		if (method.equals("DELETE")) {
			CloudStore.delete(file);
			return Response.empty(204);
		}
		if (method.equals("PATCH")) {
			JSONObject metadata;
			if (upload) {
				Map<String, byte[]> parts = r.parts();
				metadata = new JSONObject(new String(parts.get("metadata"), "UTF-8"));
				CloudStore.write(file, parts.get("media"));
				store.touched(file);
			} else {
				metadata = r.json();
			}
			// The item leaves disk at once, unlike Drive, where a trashed item stays in the trash
			// and can be restored.
			if (metadata.optBoolean("trashed")) {
				JSONObject json = resource(file);
				json.put("trashed", true);
				CloudStore.delete(file);
				return Response.json(200, json);
			}
			File parent = file.getParentFile();
			String added = r.query.get("addParents");
			if (added != null && added.length() > 0) {
				parent = folder(added.split(",")[0]);
				if (parent == null) {
					return error(404, "File not found: " + added);
				}
			}
			File target = new File(parent, metadata.has("name") ? metadata.getString("name") : file.getName());
			if (!target.getAbsolutePath().equals(file.getAbsolutePath())) {
				store.move(file, target);
			}
			return Response.json(200, resource(target));
		}
		return error(404, "no such call");
	}

	private File folder(String id) {
		File file = id.equals("root") ? base : store.fileOf(id);
		return file != null && file.isDirectory() ? file : null;
	}

	private String id(File file) {
		// The root keeps the alias "root" as its id, unlike Drive, which reports the root folder's
		// own id.
		return file.equals(base) ? "root" : store.idOf(file);
	}

	private JSONObject search(String q) throws Exception {
		String parent = match(q, "'([^']*)' in parents");
		String name = match(q, "name = '((?:[^'\\\\]|\\\\.)*)'");
		String mimeType = match(q, "mimeType = '([^']*)'");
		JSONArray files = new JSONArray();
		for (File file : parent != null ? CloudStore.children(folder(parent) != null ? folder(parent) : new File(base, "not-found")) : CloudStore.tree(base)) {
			if (name != null && !file.getName().equals(name.replaceAll("\\\\(.)", "$1"))) {
				continue;
			}
			if (mimeType != null && !mimeType.equals(file.isDirectory() ? FOLDER : "application/octet-stream")) {
				continue;
			}
			files.put(resource(file));
		}
		JSONObject json = new JSONObject();
		json.put("kind", "drive#fileList");
		json.put("incompleteSearch", false);
		// All matches come in one response with no nextPageToken, unlike Drive, which pages
		// results by pageSize.
		json.put("files", files);
		return json;
	}

	private static String match(String q, String regex) {
		if (q == null) {
			return null;
		}
		Matcher m = Pattern.compile(regex).matcher(q);
		return m.find() ? m.group(1) : null;
	}

	private JSONObject resource(File file) throws Exception {
		JSONObject json = new JSONObject();
		json.put("kind", "drive#file");
		json.put("id", id(file));
		json.put("name", file.equals(base) ? "My Drive" : file.getName());
		// Every file is application/octet-stream whatever mimeType was sent, unlike Drive, which
		// keeps an upload's type.
		json.put("mimeType", file.isDirectory() ? FOLDER : "application/octet-stream");
		JSONArray parents = new JSONArray();
		if (!file.equals(base)) {
			parents.put(id(file.getParentFile()));
		}
		json.put("parents", parents);
		json.put("version", String.valueOf(store.version(file)));
		json.put("trashed", false);
		if (file.isFile()) {
			json.put("size", String.valueOf(file.length()));
			json.put("md5Checksum", CloudStore.hash("MD5", file));
			json.put("headRevisionId", String.valueOf(store.version(file)));
		}
		// createdTime is the disk's last-modified time and moves with each write, unlike Drive,
		// where it stays fixed.
		json.put("createdTime", CloudStore.iso(file.lastModified()));
		json.put("modifiedTime", CloudStore.iso(file.lastModified()));
		return json;
	}

	/** {"error": {"code": 404, "message": ...}} */
	private static Response error(int code, String message) throws Exception {
		JSONObject error = new JSONObject();
		error.put("code", code);
		error.put("message", message);
		JSONObject json = new JSONObject();
		json.put("error", error);
		return Response.json(code, json);
	}
}
