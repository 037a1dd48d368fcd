package com.jalnetor.clouds.boxcom.config;

/** The app's Box client id and secret; placeholders until the host app sets its own. */
public class BoxComKeys {
	/**
	 * Placeholders that the host app must replace with its real Box credentials.
	 */
	public static String ApiKey = "YOUR_BOX_CLIENT_ID";
	public static String ApiSecret = "YOUR_BOX_CLIENT_SECRET";
}
