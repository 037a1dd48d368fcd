/*
 * Sends HTTP trace lines to Track under the "Http" tag, passing them on only while that tag is
 * enabled; the header overloads write each header as an indented "name: value" line, taking a
 * Header's own name and value.
 */
package com.jalnetor.pub.clouds.utils.http;

import com.jalnetor.commons.diagnostic.Track;

import my.apache.http.Header;

/**
 * Tracing of the logging HTTP requests, under the "Http" tag.
 */
public class HttpFactory {
	private static final String TAG = "Http";

	public static boolean isEnableTracking() {
		return Track.isEnabled(TAG);
	}

	public static void log(String format, Object... args) {
		if (isEnableTracking()) {
			Track.me(TAG, format, args);
		}
	}

	public static void logHeader(Header header) {
		logHeader(header.getName(), header.getValue());
	}

	public static void logHeader(String name, String value) {
		log("  %s: %s", name, value);
	}
}
