package com.jalnetor.clouds.onedrive.config;

/** The app's OneDrive client id (a public client, no secret); a placeholder until the host app sets its own. */
public class OneDriveKeys {
	/**
	 * getClientId reads this on each call, so a value the host sets before sign-in is the one
	 * used.
	 */
	public static String ApiKey = "YOUR_ONEDRIVE_CLIENT_ID";
}
