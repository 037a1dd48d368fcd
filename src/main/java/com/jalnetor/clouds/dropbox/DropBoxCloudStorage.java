/*
 * Dropbox storage over the v2 HTTP API, with metadata calls to one host and file bytes to the
 * content host. Arguments go either as a JSON body (openJson) or, for download and upload, as the
 * JSON Dropbox-API-Arg header built by headerArg. Entries are built from each answer's
 * path_display, and paths are turned into Dropbox's form by apiPath.
 */
package com.jalnetor.clouds.dropbox;

import com.jalnetor.clouds.CloudStorage;
import com.jalnetor.clouds.dropbox.config.DropBoxKeys;
import com.jalnetor.clouds.entity.io.CloudDirectory;
import com.jalnetor.clouds.entity.io.CloudEntry;
import com.jalnetor.clouds.entity.io.CloudFile;
import com.jalnetor.clouds.exceptions.CloudException;
import com.jalnetor.commons.utils.CommonUtils;
import com.jalnetor.pub.clouds.interfaces.OnProgressListener;
import com.jalnetor.pub.commons.flags.BreakFlag;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;

import my.org.json.JSONArray;
import my.org.json.JSONException;
import my.org.json.JSONObject;

/**
 * Dropbox (API v2). Entries are addressed by path, so their id stays null; the root is "/".
 */
public class DropBoxCloudStorage extends CloudStorage {
	private static final String API = "https://api.dropboxapi.com/2/files/";
	private static final String CONTENT = "https://content.dropboxapi.com/2/files/";

	public DropBoxCloudStorage() {
		super(new DropBoxCloudPreference(), "https://www.dropbox.com/oauth2/authorize",
				"https://api.dropboxapi.com/oauth2/token");
	}

	@Override
	protected String getClientId() {
		return DropBoxKeys.ApiKey;
	}

	@Override
	protected String getClientSecret() {
		return DropBoxKeys.ApiSecret;
	}

	/** Dropbox names its root "", the browser "/". */
	private static String apiPath(String path) {
		return path == null || "/".equals(path) ? "" : path;
	}

	@Override
	public CloudDirectory dir(CloudDirectory directory) throws CloudException {
		if (directory == null)
			directory = new CloudDirectory("/", null);
		try {
			JSONObject page = readJson(openJson("POST", API + "list_folder",
					new JSONObject().put("path", apiPath(directory.path)).put("recursive", false)));
			// Set only after the first page arrives, so a failing first request leaves any earlier
			// contents in place.
			directory.contents = CommonUtils.newArrayList();
			while (true) {
				JSONArray entries = page.getJSONArray("entries");
				for (int i = 0; i < entries.length(); i++) {
					CloudEntry entry = toEntry(entries.getJSONObject(i));
					if (entry instanceof CloudDirectory)
						((CloudDirectory) entry).parent = directory;
					if (entry != null)
						directory.contents.add(entry);
				}
				// Dropbox pages with a cursor: while has_more is true, the cursor of the last page
				// fetches the next one.
				if (!page.optBoolean("has_more"))
					break;
				page = readJson(openJson("POST", API + "list_folder/continue",
						new JSONObject().put("cursor", page.getString("cursor"))));
			}
			return directory;
		} catch (JSONException e) {
			throw new CloudException(e);
		}
	}

	private static CloudEntry toEntry(JSONObject m) throws JSONException {
		// Other tags, for example "deleted", give null and are skipped by the caller.
		String tag = m.getString(".tag");
		String path = m.getString("path_display");
		if ("folder".equals(tag))
			return new CloudDirectory(path, null);
		if (!"file".equals(tag))
			return null;
		CloudFile file = new CloudFile(path, null);
		file.size = m.optLong("size");
		file.modified = parseDate(m.optString("server_modified", null));
		return file;
	}

	@Override
	public InputStream getFile(CloudFile file) throws CloudException {
		HttpURLConnection c = open("POST", CONTENT + "download");
		// The download takes its argument in the header and sends no body; the returned stream
		// must be closed by the caller.
		c.setRequestProperty("Dropbox-API-Arg", arg("path", file.path));
		return receive(c);
	}

	@Override
	public CloudFile uploadFile(File src, String dstName, CloudDirectory dst, OnProgressListener listener, BreakFlag flag)
			throws CloudException {
		// The target path is built from dst's path, for example dst "/docs" and no dstName give
		// "/docs/" plus the local file's name.
		String path = child(dst, dstName == null ? src.getName() : dstName);
		HttpURLConnection c = open("POST", CONTENT + "upload");
		try {
			c.setRequestProperty("Dropbox-API-Arg",
					headerArg(new JSONObject().put("path", path).put("mode", "add").put("autorename", true)));
			c.setRequestProperty("Content-Type", "application/octet-stream");
			// The tag is set to "file" before mapping, so toEntry builds a CloudFile from the
			// answer whether or not it carries a tag; empty prefix and suffix send the file as the
			// raw body.
			return (CloudFile) toEntry(readJson(sendFile(c, new byte[0], src, new byte[0], flag)).put(".tag", "file"));
		} catch (JSONException e) {
			throw new CloudException(e);
		}
	}

	@Override
	public CloudDirectory createFolder(CloudDirectory parent, String name) throws CloudException {
		try {
			JSONObject m = readJson(openJson("POST", API + "create_folder",
					new JSONObject().put("path", child(parent, name)).put("autorename", false)));
			// The display path Dropbox returns is preferred; without it, the requested path is
			// used.
			CloudDirectory folder = new CloudDirectory(m.optString("path_display", child(parent, name)), null);
			folder.parent = parent;
			return folder;
		} catch (JSONException e) {
			throw new CloudException(e);
		}
	}

	@Override
	public void delete(CloudEntry entry) throws CloudException {
		try {
			// Files and folders are both deleted by path through the same call.
			readJson(openJson("POST", API + "delete", new JSONObject().put("path", entry.path)));
		} catch (JSONException e) {
			throw new CloudException(e);
		}
	}

	private static String arg(String key, String value) {
		try {
			// A JSONObject built from a string pair cannot fail here, so JSONException is rethrown
			// unchecked.
			return headerArg(new JSONObject().put(key, value));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The Dropbox-API-Arg header: the argument as JSON, with every character beyond ASCII escaped.
	 */
	public static String headerArg(JSONObject arg) {
		String text = arg.toString();
		StringBuilder sb = new StringBuilder();
		for (char c : text.toCharArray()) {
			if (c > 0x7e) {
				sb.append(String.format("\\u%04x", (int) c));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
