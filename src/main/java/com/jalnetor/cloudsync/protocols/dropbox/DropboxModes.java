package com.jalnetor.cloudsync.protocols.dropbox;

import my.org.json.JSONException;
import my.org.json.JSONObject;

/**
 * Upload modes of Dropbox beside the plain "add" and "overwrite".
 */
public class DropboxModes {
	/**
	 * {".tag": "update", "update": rev}: the upload replaces the file only while it still has this
	 * revision.
	 */
	public static Object modeForRev(String rev) {
		// JSONObject.put declares the checked JSONException; it is rethrown unchecked so that
		// callers need no try block.
		try {
			JSONObject mode = new JSONObject();
			mode.put(".tag", "update");
			mode.put("update", rev);
			return mode;
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
	}
}
