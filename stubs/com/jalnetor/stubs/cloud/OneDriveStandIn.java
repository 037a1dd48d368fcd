package com.jalnetor.stubs.cloud;

import com.jalnetor.stubs.cloud.CloudServer.Request;
import com.jalnetor.stubs.cloud.CloudServer.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;

/**
 * Stand-in for the OneDrive calls of the clouds SDK (com.jalnetor.clouds.onedrive.OneDriveCloudStorage):
 * Microsoft Graph v1.0 drive items of the signed-in user ("graph.microsoft.com/v1.0/me/drive/items/..."),
 * over the folder root/onedrive of CloudServer. The folder's id is "root"; the other ids are the store's.
 * Sign-in goes through CloudServer's authorize and token endpoints.
 */
class OneDriveStandIn {
	private final CloudStore store;
	private final File base;

	OneDriveStandIn(CloudStore store) {
		this.store = store;
		this.base = store.folder("onedrive");
	}

	Response handle(Request r) throws Exception {
		if (!r.path.startsWith("/v1.0/me/drive/items/")) {
			return error(400, "invalidRequest");
		}
		String p = r.path.substring("/v1.0/me/drive/items/".length());
		int end = p.indexOf(':') >= 0 ? p.indexOf(':') : p.indexOf('/') >= 0 ? p.indexOf('/') : p.length();
		String id = p.substring(0, end);
		String rest = p.substring(end);
		File file = id.equals("root") ? base : store.fileOf(id);
		if (file == null) {
			return error(404, "itemNotFound");
		}
		if (rest.equals("/children") && r.method.equals("GET")) {
			JSONArray items = new JSONArray();
			for (File child : CloudStore.children(file)) {
				items.put(item(child));
			}
			return Response.json(200, new JSONObject().put("value", items));
		}
		if (rest.equals("/children") && r.method.equals("POST")) {
			File folder = new File(file, r.json().getString("name"));
			if (folder.exists()) {
				return error(409, "nameAlreadyExists");
			}
			folder.mkdir();
			return Response.json(201, item(folder));
		}
		if (rest.equals("/content") && r.method.equals("GET") && file.isFile()) {
			return Response.bytes(200, CloudStore.read(file));
		}
		if (rest.startsWith(":/") && rest.endsWith(":/content") && r.method.equals("PUT")) {
			File target = new File(file, rest.substring(2, rest.length() - 9));
			boolean existed = target.exists();
			CloudStore.write(target, r.body);
			store.touched(target);
			return Response.json(existed ? 200 : 201, item(target));
		}
		if (rest.isEmpty() && r.method.equals("DELETE") && file != base) {
			CloudStore.delete(file);
			return Response.empty(204);
		}
		return error(400, "invalidRequest");
	}

	private JSONObject item(File file) throws Exception {
		JSONObject json = new JSONObject();
		json.put("id", file.equals(base) ? "root" : store.idOf(file));
		json.put("name", file.getName());
		json.put("size", file.isFile() ? file.length() : 0);
		json.put("lastModifiedDateTime", CloudStore.iso(file.lastModified()));
		json.put("parentReference", new JSONObject().put("id", file.getParentFile().equals(base) ? "root" : store.idOf(file.getParentFile())));
		if (file.isDirectory()) {
			json.put("folder", new JSONObject().put("childCount", CloudStore.children(file).size()));
		} else {
			json.put("file", new JSONObject().put("mimeType", "application/octet-stream"));
		}
		return json;
	}

	private static Response error(int status, String code) throws Exception {
		return Response.json(status, new JSONObject().put("error", new JSONObject().put("code", code).put("message", code)));
	}
}
