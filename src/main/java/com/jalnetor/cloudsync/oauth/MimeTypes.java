package com.jalnetor.cloudsync.oauth;

/**
 * Mime type checks for the replies of the cloud and OAuth servers.
 */
public class MimeTypes {
	/**
	 * True for application/json and the +json types (e.g. application/problem+json), with or
	 * without parameters such as "; charset=utf-8"; false for null.
	 */
	public static boolean isJsonMimeType(String mimeType) {
		if (mimeType == null) {
			return false;
		}
		// Parameters and case are dropped, so "Application/JSON; charset=utf-8" gives
		// application/json.
		String type = mimeType.split(";")[0].trim().toLowerCase();
		return type.equals("application/json") || (type.startsWith("application/") && type.endsWith("+json"));
	}
}
