package com.jalnetor.clouds.config;

/**
 * Cloud ids and the host names that stand for them in cloud:// URIs (index = cloud id).
 */
public class Clouds {
	public static final int DROPBOX = 0, BOX = 1, GDRIVE = 2, ONEDRIVE = 3;
	/**
	 * The order must match the constants; for example, IDS[BOX] is "box".
	 */
	private static final String[] IDS = { "dropbox", "box", "gdrive", "onedrive" };

	/**
	 * Where the calls go: unset, to the clouds' own hosts; with the system property
	 * "cloudsync.api.server" (the app's setting, e.g. "http://127.0.0.1:8080") set,
	 * "https://graph.microsoft.com/v1.0/me" goes to "http://127.0.0.1:8080/graph.microsoft.com/v1.0/me".
	 */
	public static String resolve(String url) {
		String server = System.getProperty("cloudsync.api.server");
		// A URL that already points at the server is left as is, so resolving twice is harmless.
		if (server == null || server.length() == 0 || url.startsWith(server))
			return url;
		return server + "/" + url.substring(url.indexOf("://") + 3);
	}

	public static String[] getCloudIds() {
		return IDS;
	}

	public static String getCloudIdNameById(int id) {
		// Ids outside 0 to 3 throw an ArrayIndexOutOfBoundsException.
		return IDS[id];
	}
}
