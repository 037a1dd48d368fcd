/*
 * Maps the Google Drive files endpoint onto CloudStorage: every request goes through the
 * superclass helpers open, openJson, sendMultipart, receive and readJson, and every JSON file
 * record becomes a CloudDirectory or CloudFile through toEntry, linked to its parent. dir fills a
 * directory's contents one page at a time. uploadFile and createFolder post metadata and turn the
 * reply into an entry against the destination folder. getFile streams the bytes, and delete sends
 * a DELETE. The OAuth endpoints go to the superclass constructor, and the client id and secret
 * come from GDriveKeys.
 */
package com.jalnetor.clouds.gdrive;

import com.jalnetor.clouds.CloudStorage;
import com.jalnetor.clouds.entity.io.CloudDirectory;
import com.jalnetor.clouds.entity.io.CloudEntry;
import com.jalnetor.clouds.entity.io.CloudFile;
import com.jalnetor.clouds.exceptions.CloudException;
import com.jalnetor.clouds.gdrive.config.GDriveKeys;
import com.jalnetor.commons.utils.CommonUtils;
import com.jalnetor.pub.clouds.interfaces.OnProgressListener;
import com.jalnetor.pub.commons.flags.BreakFlag;

import java.io.File;
import java.io.InputStream;

import my.org.json.JSONArray;
import my.org.json.JSONException;
import my.org.json.JSONObject;

/**
 * Google Drive (API v3). Entries are addressed by id; the root folder is "root". Google documents
 * have no bytes of their own and cannot be downloaded.
 */
public class GDriveCloudStorage extends CloudStorage {
	private static final String API = "https://www.googleapis.com/drive/v3/files";
	private static final String FOLDER = "application/vnd.google-apps.folder";
	/**
	 * This is the fields selector for listing, upload and create, so each reply carries exactly
	 * the fields toEntry reads.
	 */
	private static final String FIELDS = "id,name,mimeType,size,modifiedTime";

	public GDriveCloudStorage() {
		super(new GDriveCloudPreference(),
				"https://accounts.google.com/o/oauth2/v2/auth?scope=https%3A%2F%2Fwww.googleapis.com%2Fauth%2Fdrive",
				"https://oauth2.googleapis.com/token");
	}

	@Override
	protected String getClientId() {
		return GDriveKeys.ApiKey;
	}

	@Override
	protected String getClientSecret() {
		return GDriveKeys.ApiSecret;
	}

	@Override
	public CloudDirectory dir(CloudDirectory directory) throws CloudException {
		if (directory == null)
			directory = new CloudDirectory("/", "root");
		try {
			// The Drive query selects the untrashed children of the directory's id. It is encoded
			// once and reused for every page request.
			String query = encode("'" + directory.id + "' in parents and trashed = false");
			// Contents are replaced rather than appended to, so listing the same directory again
			// does not duplicate its entries.
			directory.contents = CommonUtils.newArrayList();
			// Empty for the first request; after that it holds the pageToken suffix for the next
			// page.
			String page = "";
			do {
				JSONObject list = readJson(open("GET", API + "?q=" + query + "&fields="
						+ encode("nextPageToken,files(" + FIELDS + ")") + page));
				JSONArray files = list.getJSONArray("files");
				for (int i = 0; i < files.length(); i++)
					directory.contents.add(toEntry(files.getJSONObject(i), directory));
				// With no nextPageToken in the reply, page becomes null and the loop stops. For
				// example, three result pages mean three GET requests.
				page = list.has("nextPageToken") ? "&pageToken=" + encode(list.getString("nextPageToken")) : null;
			} while (page != null);
			return directory;
		} catch (JSONException e) {
			throw new CloudException(e);
		}
	}

	/**
	 * Folders are recognised only by the folder MIME type; every other record becomes a CloudFile.
	 * optLong gives 0 when size is absent.
	 */
	private static CloudEntry toEntry(JSONObject f, CloudDirectory parent) throws JSONException {
		String path = child(parent, f.getString("name"));
		String mimeType = f.optString("mimeType");
		if (FOLDER.equals(mimeType)) {
			CloudDirectory folder = new CloudDirectory(path, f.getString("id"));
			folder.parent = parent;
			return folder;
		}
		CloudFile file = new CloudFile(path, f.getString("id"));
		file.mimeType = mimeType;
		file.size = f.optLong("size");
		file.modified = parseDate(f.optString("modifiedTime", null));
		// Any MIME type under the google-apps prefix marks the file as not downloadable. A record
		// without a mimeType yields an empty string from optString, so it counts as downloadable.
		file.downloadable = !mimeType.startsWith("application/vnd.google-apps.");
		return file;
	}

	@Override
	public InputStream getFile(CloudFile file) throws CloudException {
		// alt=media asks for the file's content instead of its metadata.
		return receive(open("GET", API + "/" + file.id + "?alt=media"));
	}

	@Override
	public CloudFile uploadFile(File src, String dstName, CloudDirectory dst, OnProgressListener listener, BreakFlag flag)
			throws CloudException {
		try {
			// The metadata names the upload dstName, or the source file's own name when dstName is
			// null, and places it under dst by id.
			String metadata = new JSONObject().put("name", dstName == null ? src.getName() : dstName)
					.put("parents", new JSONArray().put(dst.id)).toString();
			JSONObject f = sendMultipart("https://www.googleapis.com/upload/drive/v3/files?uploadType=multipart&fields="
					+ FIELDS, "multipart/related",
					"Content-Disposition: form-data; name=\"metadata\"\r\nContent-Type: application/json; charset=UTF-8",
					metadata, "Content-Disposition: form-data; name=\"media\"\r\nContent-Type: application/octet-stream", src,
					flag);
			// The reply describes the uploaded file, so toEntry yields a CloudFile here.
			return (CloudFile) toEntry(f, dst);
		} catch (JSONException e) {
			throw new CloudException(e);
		}
	}

	@Override
	public CloudDirectory createFolder(CloudDirectory parent, String name) throws CloudException {
		try {
			// A Drive folder is created as a file with the folder MIME type, under the parent
			// given by id.
			JSONObject body = new JSONObject().put("name", name).put("mimeType", FOLDER)
					.put("parents", new JSONArray().put(parent.id));
			return (CloudDirectory) toEntry(readJson(openJson("POST", API + "?fields=" + FIELDS, body)), parent);
		} catch (JSONException e) {
			throw new CloudException(e);
		}
	}

	@Override
	public void delete(CloudEntry entry) throws CloudException {
		readJson(open("DELETE", API + "/" + entry.id));
	}
}
