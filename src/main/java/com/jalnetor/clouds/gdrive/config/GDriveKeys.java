package com.jalnetor.clouds.gdrive.config;

/** The app's Google client id and secret; placeholders until the host app sets its own. */
public class GDriveKeys {
	/**
	 * getClientId reads this on each call, so a value the host sets before sign-in is the one
	 * used.
	 */
	public static String ApiKey = "YOUR_GOOGLE_CLIENT_ID";
	public static String ApiSecret = "YOUR_GOOGLE_CLIENT_SECRET";
}
