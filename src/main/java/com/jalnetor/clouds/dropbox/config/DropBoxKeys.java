package com.jalnetor.clouds.dropbox.config;

/** The app's Dropbox key pair; placeholders until the host app sets its own. */
public class DropBoxKeys {
	/**
	 * Placeholders that the host app must replace with its own Dropbox key pair.
	 */
	public static String ApiKey = "YOUR_DROPBOX_APP_KEY";
	public static String ApiSecret = "YOUR_DROPBOX_APP_SECRET";
}
