package com.jalnetor.stubs.cloud;

import com.jalnetor.stubs.cloud.CloudServer.Request;
import com.jalnetor.stubs.cloud.CloudServer.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The Box 2.0 calls of the stand-in (see CloudServer), over the folder root/box. The root folder
 * is "0"; etag and sequence_id are the item's version (one above it for a deleted item). Deleted
 * items are gone (no trash).
 * Event stream positions are snapshots; "now" starts one, "0" replays everything.
 */
class BoxStandIn {
	private final CloudStore store;
	private final File base;

	BoxStandIn(CloudStore store) {
		this.store = store;
		this.base = store.folder("box");
	}

	Response handle(Request r) throws Exception {
		String p = r.path.replaceFirst("^(/api)?/2\\.0/", "");
		String[] s = p.split("/");
		String method = r.method;
		if (p.equals("users/me")) {
			JSONObject json = new JSONObject();
			json.put("type", "user");
			json.put("login", CloudServer.EMAIL);
			json.put("name", CloudServer.FIRST_NAME + " " + CloudServer.LAST_NAME);
			return Response.json(200, json);
		}
		if (p.equals("events")) {
			return events(r.query.get("stream_position"));
		}
		// The trash listing is always empty, unlike Box, which lists trashed items; deletes here
		// remove the file at once.
		if (p.equals("folders/trash/items")) {
			return Response.json(200, list(new ArrayList<File>()));
		}
		if (method.equals("POST") && p.equals("folders")) {
			JSONObject arg = r.json();
			File parent = folder(arg.getJSONObject("parent").getString("id"));
			if (parent == null) {
				return error(404, "not_found");
			}
			File folder = new File(parent, arg.getString("name"));
			if (folder.exists()) {
				return error(409, "item_name_in_use");
			}
			folder.mkdirs();
			store.wrote(folder);
			return Response.json(201, item(folder));
		}
		if (method.equals("POST") && p.equals("files/content")) {
			Map<String, byte[]> parts = r.parts();
			JSONObject attributes = new JSONObject(new String(parts.get("attributes"), "UTF-8"));
			File parent = folder(attributes.getJSONObject("parent").getString("id"));
			if (parent == null) {
				return error(404, "not_found");
			}
			File file = new File(parent, attributes.getString("name"));
			if (file.exists()) {
				return error(409, "item_name_in_use");
			}
			CloudStore.write(file, parts.get("file"));
			store.wrote(file);
			return Response.json(201, entries(file));
		}
		File file = s.length > 1 ? item(s[0], s[1]) : null;
		if (file == null) {
			return error(404, "not_found");
		}
		if (s.length == 3 && s[2].equals("items") && method.equals("GET")) {
			return Response.json(200, list(CloudStore.children(file)));
		}
		if (s.length == 3 && s[2].equals("content")) {
			if (method.equals("GET")) {
				return Response.content(file, r.header("Range"));
			}
			if (!matches(r, file)) {
				return error(412, "precondition_failed");
			}
			CloudStore.write(file, r.parts().get("file"));
			store.touched(file);
			return Response.json(201, entries(file));
		}
		if (s.length == 2 && method.equals("GET")) {
			return Response.json(200, item(file));
		}
		if (s.length == 2 && method.equals("DELETE")) {
			if (file.isDirectory() && CloudStore.children(file).size() > 0 && !"true".equals(r.query.get("recursive"))) {
				return error(400, "folder_not_empty");
			}
			CloudStore.delete(file);
			return Response.empty(204);
		}
		if (s.length == 2 && method.equals("PUT")) {
			if (!matches(r, file)) {
				return error(412, "precondition_failed");
			}
			JSONObject arg = r.json();
			File parent = arg.has("parent") ? folder(arg.getJSONObject("parent").getString("id")) : file.getParentFile();
			File target = new File(parent, arg.has("name") ? arg.getString("name") : file.getName());
			if (!target.getAbsolutePath().equals(file.getAbsolutePath())) {
				if (target.exists()) {
					return error(409, "item_name_in_use");
				}
				store.move(file, target);
			}
			return Response.json(200, item(target));
		}
		return error(404, "not_found");
	}

	private boolean matches(Request r, File file) {
		String ifMatch = r.header("If-Match");
		return ifMatch == null || ifMatch.equals(String.valueOf(store.version(file)));
	}

	private Response events(String position) throws Exception {
		JSONArray entries = new JSONArray();
		if ("now".equals(position) || position == null) {
			position = String.valueOf(store.snapshot(base));
		} else if (position.equals("0")) {
			for (File file : CloudStore.tree(base)) {
				entries.put(event("ITEM_UPLOAD", item(file)));
			}
			position = String.valueOf(store.snapshot(base));
		} else {
			for (CloudStore.Item change : store.changes(Integer.parseInt(position), true)) {
				if (change.deleted) {
					JSONObject source = new JSONObject();
					source.put("type", change.folder ? "folder" : "file");
					source.put("id", change.id);
					source.put("name", change.file.getName());
					String version = String.valueOf(store.version(change.file) + 1);
					source.put("etag", version);
					source.put("sequence_id", version);
					source.put("parent", parent(change.file.getParentFile()));
					entries.put(event("ITEM_TRASH", source));
				} else {
					entries.put(event("ITEM_UPLOAD", item(change.file)));
				}
			}
			position = String.valueOf(store.snapshot(base));
		}
		JSONObject json = new JSONObject();
		json.put("chunk_size", entries.length());
		json.put("next_stream_position", Long.parseLong(position));
		json.put("entries", entries);
		return Response.json(200, json);
	}

	private JSONObject event(String type, JSONObject source) throws Exception {
		JSONObject event = new JSONObject();
		event.put("type", "event");
		event.put("event_id", source.getString("id") + "-" + source.getString("etag"));
		event.put("event_type", type);
		event.put("session_id", "");
		event.put("source", source);
		return event;
	}

	/** The folder with the id ("0" is the root), or null. */
	private File folder(String id) {
		File file = id.equals("0") ? base : store.fileOf(id);
		return file != null && file.isDirectory() ? file : null;
	}

	private File item(String type, String id) {
		File file = type.equals("folders") ? folder(id) : store.fileOf(id);
		return file != null && (type.equals("folders") || file.isFile()) ? file : null;
	}

	private String id(File file) {
		return file.equals(base) ? "0" : store.idOf(file);
	}

	private JSONObject parent(File folder) throws Exception {
		JSONObject json = new JSONObject();
		json.put("type", "folder");
		json.put("id", id(folder));
		json.put("name", folder.equals(base) ? "All Files" : folder.getName());
		return json;
	}

	private JSONObject item(File file) throws Exception {
		JSONObject json = new JSONObject();
		String version = String.valueOf(store.version(file));
		json.put("type", file.isDirectory() ? "folder" : "file");
		json.put("id", id(file));
		json.put("sequence_id", version);
		json.put("etag", version);
		json.put("name", file.equals(base) ? "All Files" : file.getName());
		json.put("description", "");
		json.put("size", file.isFile() ? file.length() : 0);
		if (file.isFile()) {
			json.put("sha1", CloudStore.hash("SHA-1", file));
		}
		json.put("item_status", "active");
		json.put("synced", false);
		if (!file.equals(base)) {
			json.put("parent", parent(file.getParentFile()));
			List<File> chain = new ArrayList<File>();
			for (File f = file.getParentFile(); f != null && !f.equals(base.getParentFile()); f = f.getParentFile()) {
				chain.add(0, f);
			}
			JSONArray path = new JSONArray();
			for (File f : chain) {
				path.put(parent(f));
			}
			JSONObject collection = new JSONObject();
			collection.put("total_count", path.length());
			collection.put("entries", path);
			json.put("path_collection", collection);
		}
		return json;
	}

	private JSONObject list(List<File> files) throws Exception {
		JSONArray entries = new JSONArray();
		for (File file : files) {
			entries.put(item(file));
		}
		JSONObject json = new JSONObject();
		json.put("total_count", entries.length());
		// Fixed limit and offset, ignoring the query, unlike Box, which pages folder items by the
		// limit and offset parameters.
		json.put("limit", 1000);
		json.put("offset", 0);
		json.put("entries", entries);
		return json;
	}

	private JSONObject entries(File file) throws Exception {
		JSONObject json = new JSONObject();
		json.put("total_count", 1);
		json.put("entries", new JSONArray().put(item(file)));
		return json;
	}

	private static Response error(int status, String code) throws Exception {
		JSONObject json = new JSONObject();
		json.put("type", "error");
		json.put("status", status);
		json.put("code", code);
		json.put("message", code);
		return Response.json(status, json);
	}
}
