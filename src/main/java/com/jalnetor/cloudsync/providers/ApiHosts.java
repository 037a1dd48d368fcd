package com.jalnetor.cloudsync.providers;

import java.net.URI;

/**
 * The one setting that points the cloud API and OAuth hosts at another server, such as the local
 * stand-in of the tests: the system property "cloudsync.api.server", e.g. "http://127.0.0.1:8080".
 * Unset, every request goes to the real host. Set, "https://api.box.com/2.0/folders/0" goes to
 * "http://127.0.0.1:8080/api.box.com/2.0/folders/0".
 */
public class ApiHosts {
	public static final String PROPERTY = "cloudsync.api.server";

	public static String url(String url) {
		String server = System.getProperty(PROPERTY);
		if (server == null || server.length() == 0 || url.startsWith(server)) {
			return url;
		}
		URI uri = URI.create(url);
		String query = uri.getRawQuery();
		return server + "/" + uri.getHost() + uri.getRawPath() + (query != null ? "?" + query : "");
	}
}
