/*
 * Box storage, working through the Content API's folder, file and upload endpoints. The dir,
 * uploadFile and createFolder methods all turn Box items into entries through toEntry, which
 * builds paths from the parent's path because Box answers with names and ids only. Every request
 * runs through the base class's open/readJson helpers, so it carries the current account's token
 * and error statuses become CloudException subclasses.
 */
package com.jalnetor.clouds.boxcom;

import com.jalnetor.clouds.CloudStorage;
import com.jalnetor.clouds.boxcom.config.BoxComKeys;
import com.jalnetor.clouds.entity.io.CloudDirectory;
import com.jalnetor.clouds.entity.io.CloudEntry;
import com.jalnetor.clouds.entity.io.CloudFile;
import com.jalnetor.clouds.exceptions.CloudException;
import com.jalnetor.commons.utils.CommonUtils;
import com.jalnetor.pub.clouds.interfaces.OnProgressListener;
import com.jalnetor.pub.commons.flags.BreakFlag;

import java.io.File;
import java.io.InputStream;

import my.org.json.JSONArray;
import my.org.json.JSONException;
import my.org.json.JSONObject;

/**
 * Box (Content API 2.0). Entries are addressed by id; the root folder is "0".
 */
public class BoxComCloudStorage extends CloudStorage {
	private static final String API = "https://api.box.com/2.0/";

	public BoxComCloudStorage() {
		super(new BoxComCloudPreference(), "https://account.box.com/api/oauth2/authorize",
				"https://api.box.com/oauth2/token");
	}

	@Override
	protected String getClientId() {
		return BoxComKeys.ApiKey;
	}

	@Override
	protected String getClientSecret() {
		return BoxComKeys.ApiSecret;
	}

	@Override
	public CloudDirectory dir(CloudDirectory directory) throws CloudException {
		// Listing with null starts at the root, which Box addresses by id "0".
		if (directory == null)
			directory = new CloudDirectory("/", "0");
		try {
			// Contents are replaced, not added to, so listing the same folder twice gives no
			// duplicates.
			directory.contents = CommonUtils.newArrayList();
			int offset = 0;
			JSONObject page;
			JSONArray entries;
			do {
				page = readJson(open("GET", API + "folders/" + directory.id
						+ "/items?limit=1000&offset=" + offset + "&fields=type,id,name,size,modified_at"));
				entries = page.getJSONArray("entries");
				for (int i = 0; i < entries.length(); i++) {
					CloudEntry entry = toEntry(entries.getJSONObject(i), directory);
					if (entry != null)
						directory.contents.add(entry);
				}
				// The offset counts every item Box returned, skipped types included, so the next
				// page starts right after this one.
				offset += entries.length();
			} while (entries.length() > 0 && offset < page.optInt("total_count"));
			return directory;
		} catch (JSONException e) {
			throw new CloudException(e);
		}
	}

	private static CloudEntry toEntry(JSONObject item, CloudDirectory parent) throws JSONException {
		// The path is derived from the parent's path, for example parent "/docs" and name "a.txt"
		// give "/docs/a.txt".
		String path = child(parent, item.getString("name"));
		String type = item.getString("type");
		if ("folder".equals(type)) {
			CloudDirectory folder = new CloudDirectory(path, item.getString("id"));
			folder.parent = parent;
			return folder;
		}
		// Only files and folders become entries; any other item type gives null, and callers skip
		// it.
		if (!"file".equals(type))
			return null;
		CloudFile file = new CloudFile(path, item.getString("id"));
		// A missing size reads as 0, and a missing or unparseable modified_at reads as null.
		file.size = item.optLong("size");
		file.modified = parseDate(item.optString("modified_at", null));
		return file;
	}

	@Override
	public InputStream getFile(CloudFile file) throws CloudException {
		// Returns the raw body stream, which the caller must close; open has the connection follow
		// redirects.
		return receive(open("GET", API + "files/" + file.id + "/content"));
	}

	@Override
	public CloudFile uploadFile(File src, String dstName, CloudDirectory dst, OnProgressListener listener, BreakFlag flag)
			throws CloudException {
		String name = dstName == null ? src.getName() : dstName;
		try {
			// The attributes part names the new file and its parent folder by id, so dst must
			// carry a Box id.
			String attributes = new JSONObject().put("name", name).put("parent", new JSONObject().put("id", dst.id))
					.toString();
			JSONObject result = sendMultipart("https://upload.box.com/api/2.0/files/content", "multipart/form-data",
					"Content-Disposition: form-data; name=\"attributes\"", attributes,
					"Content-Disposition: form-data; name=\"file\"; filename=\"" + name
							+ "\"\r\nContent-Type: application/octet-stream", src, flag);
			// The upload answers with an "entries" array; its first item is the new file, which is
			// a CloudFile because its type is "file".
			return (CloudFile) toEntry(result.getJSONArray("entries").getJSONObject(0), dst);
		} catch (JSONException e) {
			throw new CloudException(e);
		}
	}

	@Override
	public CloudDirectory createFolder(CloudDirectory parent, String name) throws CloudException {
		try {
			JSONObject body = new JSONObject().put("name", name).put("parent", new JSONObject().put("id", parent.id));
			// Box answers with the new folder's item, which toEntry turns into a CloudDirectory
			// linked to parent.
			return (CloudDirectory) toEntry(readJson(openJson("POST", API + "folders", body)), parent);
		} catch (JSONException e) {
			throw new CloudException(e);
		}
	}

	@Override
	public void delete(CloudEntry entry) throws CloudException {
		boolean folder = entry instanceof CloudDirectory;
		// Folders are deleted with recursive=true, so contents go too; readJson is called only so
		// that error statuses throw, and its result is not used.
		readJson(open("DELETE", API + (folder ? "folders/" + entry.id + "?recursive=true" : "files/" + entry.id)));
	}
}
