package com.jalnetor.clouds.config;

/**
 * Cloud ids and the host names that stand for them in cloud:// URIs (index = cloud id).
 */
public class Clouds {
	public static final int DROPBOX = 0, BOX = 1, GDRIVE = 2, ONEDRIVE = 3;
	private static final String[] IDS = { "dropbox", "box", "gdrive", "onedrive" };

	/**
	 * Where the calls go: null for the clouds' own hosts, or a base such as "http://127.0.0.1:8080"
	 * that takes the place of the scheme and host of every call.
	 */
	public static String apiBase;

	public static String resolve(String url) {
		if (apiBase == null)
			return url;
		int host = url.indexOf("://") + 3;
		int path = url.indexOf('/', host);
		return apiBase + (path == -1 ? "" : url.substring(path));
	}

	public static String[] getCloudIds() {
		return IDS;
	}

	public static String getCloudIdNameById(int id) {
		return IDS[id];
	}
}
