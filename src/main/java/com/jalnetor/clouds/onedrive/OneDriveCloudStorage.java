/*
 * Maps Microsoft Graph drive items onto CloudStorage through the superclass helpers open,
 * openJson, sendFile, receive and readJson. Each returned item becomes a CloudDirectory or
 * CloudFile via toEntry, linked to its parent. dir follows each page's next link until none is
 * left. uploadFile PUTs the raw bytes to a name under the destination folder, and createFolder
 * posts a folder item that fails on a name clash. getClientSecret returns null, so only a client
 * id, taken from OneDriveKeys, reaches the superclass.
 */
package com.jalnetor.clouds.onedrive;

import com.jalnetor.clouds.CloudStorage;
import com.jalnetor.clouds.entity.io.CloudDirectory;
import com.jalnetor.clouds.entity.io.CloudEntry;
import com.jalnetor.clouds.entity.io.CloudFile;
import com.jalnetor.clouds.exceptions.CloudException;
import com.jalnetor.clouds.onedrive.config.OneDriveKeys;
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
 * OneDrive (Microsoft Graph v1.0, the signed-in user's drive). Entries are addressed by id; the
 * root folder is "root". A public client: it signs in without a secret.
 */
public class OneDriveCloudStorage extends CloudStorage {
	private static final String API = "https://graph.microsoft.com/v1.0/me/drive/items/";

	public OneDriveCloudStorage() {
		super(new OneDriveCloudPreference(), "https://login.microsoftonline.com/common/oauth2/v2.0/authorize?scope=Files.ReadWrite",
				"https://login.microsoftonline.com/common/oauth2/v2.0/token");
	}

	@Override
	protected String getClientId() {
		return OneDriveKeys.ApiKey;
	}

	@Override
	protected String getClientSecret() {
		return null;
	}

	@Override
	public CloudDirectory dir(CloudDirectory directory) throws CloudException {
		if (directory == null)
			directory = new CloudDirectory("/", "root");
		try {
			directory.contents = CommonUtils.newArrayList();
			// This is the first page's URL; each later page replaces it with the full next link
			// the service returns.
			String url = API + directory.id + "/children";
			while (url != null) {
				JSONObject page = readJson(open("GET", url));
				JSONArray items = page.getJSONArray("value");
				for (int i = 0; i < items.length(); i++)
					directory.contents.add(toEntry(items.getJSONObject(i), directory));
				// This is null when the page has no next link, which ends the loop.
				url = page.optString("@odata.nextLink", null);
			}
			return directory;
		} catch (JSONException e) {
			throw new CloudException(e);
		}
	}

	private static CloudEntry toEntry(JSONObject item, CloudDirectory parent) throws JSONException {
		String path = child(parent, item.getString("name"));
		// Items are told apart by the presence of a folder facet, not by MIME type.
		if (item.has("folder")) {
			CloudDirectory folder = new CloudDirectory(path, item.getString("id"));
			folder.parent = parent;
			return folder;
		}
		CloudFile file = new CloudFile(path, item.getString("id"));
		// optLong gives 0 when size is absent.
		file.size = item.optLong("size");
		file.modified = parseDate(item.optString("lastModifiedDateTime", null));
		JSONObject facet = item.optJSONObject("file");
		// Items without a file facet keep a null MIME type.
		file.mimeType = facet == null ? null : facet.optString("mimeType", null);
		return file;
	}

	@Override
	public InputStream getFile(CloudFile file) throws CloudException {
		return receive(open("GET", API + file.id + "/content"));
	}

	@Override
	public CloudFile uploadFile(File src, String dstName, CloudDirectory dst, OnProgressListener listener, BreakFlag flag)
			throws CloudException {
		String name = dstName == null ? src.getName() : dstName;
		// The upload is addressed by path relative to the destination folder id, as id, then the
		// name, then content. The name passes through encode before it enters the URL.
		HttpURLConnection c = open("PUT", API + dst.id + ":/" + encode(name) + ":/content");
		c.setRequestProperty("Content-Type", "application/octet-stream");
		try {
			// Empty prefix and suffix arrays make the file's bytes the whole request body, and the
			// JSON reply describes the created item.
			return (CloudFile) toEntry(readJson(sendFile(c, new byte[0], src, new byte[0], flag)), dst);
		} catch (JSONException e) {
			throw new CloudException(e);
		}
	}

	@Override
	public CloudDirectory createFolder(CloudDirectory parent, String name) throws CloudException {
		try {
			// The empty folder object marks the new item as a folder. The fail conflict behaviour
			// makes the service reject an existing name rather than rename or replace it.
			JSONObject body = new JSONObject().put("name", name).put("folder", new JSONObject())
					.put("@microsoft.graph.conflictBehavior", "fail");
			return (CloudDirectory) toEntry(readJson(openJson("POST", API + parent.id + "/children", body)), parent);
		} catch (JSONException e) {
			throw new CloudException(e);
		}
	}

	@Override
	public void delete(CloudEntry entry) throws CloudException {
		readJson(open("DELETE", API + entry.id));
	}
}
