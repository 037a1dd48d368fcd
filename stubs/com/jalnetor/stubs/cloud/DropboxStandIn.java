package com.jalnetor.stubs.cloud;

import com.jalnetor.stubs.cloud.CloudServer.Request;
import com.jalnetor.stubs.cloud.CloudServer.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;

/**
 * The Dropbox API v2 calls of the stand-in (see CloudServer), over the folder root/dropbox. Paths
 * are "/a/b", matched ignoring case; "id:N" paths name items by id. Cursors are "N" (a snapshot).
 */
class DropboxStandIn {
	private final CloudStore store;
	private final File base;

	DropboxStandIn(CloudStore store) {
		this.store = store;
		this.base = store.folder("dropbox");
	}

	Response handle(Request r) throws Exception {
		String call = r.path;
		if (call.equals("/2/users/get_current_account")) {
			JSONObject name = new JSONObject();
			name.put("display_name", CloudServer.FIRST_NAME + " " + CloudServer.LAST_NAME);
			JSONObject json = new JSONObject();
			json.put("email", CloudServer.EMAIL);
			json.put("name", name);
			return Response.json(200, json);
		}
		if (call.equals("/2/files/upload")) {
			return upload(new JSONObject(r.header("Dropbox-API-Arg")), r.body);
		}
		if (call.equals("/2/files/download")) {
			return download(new JSONObject(r.header("Dropbox-API-Arg")), r.header("Range"));
		}
		JSONObject arg = r.json();
		if (call.equals("/2/files/list_folder")) {
			File folder = file(arg.optString("path"));
			if (!folder.isDirectory()) {
				return notFound("path");
			}
			int cursor = store.snapshot(folder);
			JSONArray entries = new JSONArray();
			if (arg.optBoolean("recursive") && folder != base) {
				entries.put(metadata(folder));
			}
			for (File file : arg.optBoolean("recursive") ? CloudStore.tree(folder) : CloudStore.children(folder)) {
				entries.put(metadata(file));
			}
			return listing(entries, cursor);
		}
		if (call.equals("/2/files/list_folder/continue")) {
			int cursor = Integer.parseInt(arg.getString("cursor"));
			File folder = store.snapshotBase(cursor);
			JSONArray entries = new JSONArray();
			// Changes come from the whole tree under the folder, even for a cursor from a
			// non-recursive listing, unlike Dropbox, which then reports direct children only.
			for (CloudStore.Item item : store.changes(cursor, false)) {
				entries.put(item.deleted ? deleted(item.file) : metadata(item.file));
			}
			return listing(entries, store.snapshot(folder));
		}
		if (call.equals("/2/files/get_metadata")) {
			File file = file(arg.getString("path"));
			return file.exists() ? Response.json(200, metadata(file)) : notFound("path");
		}
		// Both the plain and the _v2 calls answer with bare metadata, unlike Dropbox, whose _v2
		// calls wrap it in {"metadata": ...}; the same holds for delete and move below.
		if (call.equals("/2/files/create_folder") || call.equals("/2/files/create_folder_v2")) {
			File folder = file(arg.getString("path"));
			if (folder.exists() || ancestorIsFile(folder)) {
				if (!arg.optBoolean("autorename")) {
					return conflict("path", folder.isDirectory() ? "folder" : folder.exists() ? "file" : "file_ancestor");
				}
				folder = free(folder);
			}
			folder.mkdirs();
			store.wrote(folder);
			return Response.json(200, metadata(folder));
		}
		if (call.equals("/2/files/delete") || call.equals("/2/files/delete_v2")) {
			File file = file(arg.getString("path"));
			if (!file.exists() || file.equals(base)) {
				return notFound("path_lookup");
			}
			JSONObject metadata = metadata(file);
			CloudStore.delete(file);
			return Response.json(200, metadata);
		}
		if (call.equals("/2/files/move") || call.equals("/2/files/move_v2")) {
			File from = file(arg.getString("from_path"));
			File to = file(arg.getString("to_path"));
			if (!from.exists()) {
				return notFound("from_lookup");
			}
			if (to.exists() && !to.getAbsolutePath().equals(from.getAbsolutePath())) {
				if (!arg.optBoolean("autorename")) {
					return conflict("to", to.isDirectory() ? "folder" : "file");
				}
				to = free(to);
			}
			if (!to.getAbsolutePath().equals(from.getAbsolutePath()) && !store.move(from, to)) {
				return conflict("to", "file_ancestor");
			}
			return Response.json(200, metadata(to.exists() ? to : from));
		}
		return Response.json(404, CloudServer.error("no such call: " + call));
	}

	/** Waits (up to the timeout) for a change under the cursor's folder; another cloud's cursor is refused. */
	Response longPoll(Request r) throws Exception {
		JSONObject arg = r.json();
		int cursor = Integer.parseInt(arg.getString("cursor"));
		synchronized (store) {
			if (!store.snapshotBase(cursor).getPath().startsWith(base.getPath())) {
				return Response.json(400, CloudServer.error("invalid cursor"));
			}
		}
		// Any timeout is taken, unlike Dropbox, which accepts only 30 to 480 seconds.
		long end = System.currentTimeMillis() + arg.optInt("timeout", 30) * 1000L;
		boolean changes;
		do {
			synchronized (store) {
				changes = !store.changes(cursor, false).isEmpty();
			}
			if (!changes) {
				Thread.sleep(200);
			}
		} while (!changes && System.currentTimeMillis() < end);
		JSONObject json = new JSONObject();
		json.put("changes", changes);
		return Response.json(200, json);
	}

	private Response upload(JSONObject arg, byte[] content) throws Exception {
		File file = file(arg.getString("path"));
		Object mode = arg.opt("mode");
		String tag = mode instanceof JSONObject ? ((JSONObject) mode).getString(".tag") : String.valueOf(mode);
		boolean clash = ancestorIsFile(file) || file.isDirectory();
		if (!clash && file.exists()) {
			if ("update".equals(tag)) {
				clash = !rev(file).equals(((JSONObject) mode).getString("update"));
			} else {
				clash = !"overwrite".equals(tag);
			}
		}
		if (clash) {
			if (!arg.optBoolean("autorename") || ancestorIsFile(file)) {
				return uploadConflict(ancestorIsFile(file) ? "file_ancestor" : file.isDirectory() ? "folder" : "file");
			}
			file = free(file);
		}
		CloudStore.write(file, content);
		store.touched(file);
		return Response.json(200, metadata(file));
	}

	private Response download(JSONObject arg, String range) throws Exception {
		File file = file(arg.getString("path"));
		if (!file.isFile()) {
			return notFound("path");
		}
		Response response = Response.content(file, range);
		response.headers.put("Dropbox-API-Result", metadata(file).toString().replaceAll("[^\\x20-\\x7e]", "?"));
		return response;
	}

	private File file(String path) {
		if (path.startsWith("id:")) {
			File file = store.fileOf(path.substring(3));
			return file != null ? file : new File(base, "not-found/" + path);
		}
		return CloudStore.resolve(base, path);
	}

	private boolean ancestorIsFile(File file) {
		for (File parent = file.getParentFile(); parent != null && !parent.equals(base); parent = parent.getParentFile()) {
			if (parent.isFile()) {
				return true;
			}
		}
		return false;
	}

	/** "name (1).ext", "name (2).ext", ... : the first name not taken. */
	private static File free(File file) {
		String name = file.getName();
		int dot = name.lastIndexOf('.');
		String stem = dot > 0 ? name.substring(0, dot) : name;
		String ext = dot > 0 ? name.substring(dot) : "";
		for (int i = 1; ; i++) {
			File candidate = new File(file.getParentFile(), stem + " (" + i + ")" + ext);
			if (!candidate.exists()) {
				return candidate;
			}
		}
	}

	private String rev(File file) {
		return String.format("%09x", store.version(file) * 16 + 1);
	}

	private JSONObject metadata(File file) throws Exception {
		String path = CloudStore.relative(base, file);
		JSONObject json = new JSONObject();
		json.put(".tag", file.isDirectory() ? "folder" : "file");
		json.put("name", file.getName());
		json.put("path_lower", path.toLowerCase());
		json.put("path_display", path);
		json.put("id", "id:" + store.idOf(file));
		if (file.isFile()) {
			json.put("rev", rev(file));
			json.put("size", file.length());
			json.put("content_hash", CloudStore.dropboxHash(file));
			// Both times are the disk's last-modified time and a client_modified sent with an
			// upload is ignored, unlike Dropbox, which keeps that value.
			json.put("client_modified", CloudStore.iso(file.lastModified()));
			json.put("server_modified", CloudStore.iso(file.lastModified()));
		}
		return json;
	}

	private JSONObject deleted(File file) throws Exception {
		String path = CloudStore.relative(base, file);
		JSONObject json = new JSONObject();
		json.put(".tag", "deleted");
		json.put("name", file.getName());
		json.put("path_lower", path.toLowerCase());
		json.put("path_display", path);
		return json;
	}

	private static Response listing(JSONArray entries, int cursor) throws Exception {
		JSONObject json = new JSONObject();
		json.put("entries", entries);
		json.put("cursor", String.valueOf(cursor));
		// Everything comes in one page, unlike Dropbox, which may return has_more true with a
		// cursor to continue.
		json.put("has_more", false);
		return Response.json(200, json);
	}

	/** 409 {"error_summary": "path/not_found/", "error": {".tag": "path", "path": {".tag": "not_found"}}} */
	private static Response notFound(String where) throws Exception {
		return error(where + "/not_found/", where, tag("not_found"));
	}

	private static Response conflict(String where, String kind) throws Exception {
		JSONObject conflict = tag("conflict");
		conflict.put("conflict", tag(kind));
		return error(where + "/conflict/" + kind + "/", where, conflict);
	}

	/** Upload errors name the reason: {"error": {".tag": "path", "reason": {".tag": "conflict", ...}}}. */
	private static Response uploadConflict(String kind) throws Exception {
		JSONObject conflict = tag("conflict");
		conflict.put("conflict", tag(kind));
		JSONObject error = tag("path");
		error.put("reason", conflict);
		JSONObject json = new JSONObject();
		json.put("error_summary", "path/conflict/" + kind + "/");
		json.put("error", error);
		return Response.json(409, json);
	}

	private static Response error(String summary, String where, JSONObject detail) throws Exception {
		JSONObject error = tag(where);
		error.put(where, detail);
		JSONObject json = new JSONObject();
		json.put("error_summary", summary);
		json.put("error", error);
		return Response.json(409, json);
	}

	private static JSONObject tag(String tag) throws Exception {
		JSONObject json = new JSONObject();
		json.put(".tag", tag);
		return json;
	}
}
