package com.jalnetor.commons.utils;

import android.content.ContentResolver;
import android.net.Uri;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Kinds of URIs the app handles: cloud://, file:// and content://.
 */
public class UriUtils {

	public static boolean isCloud(Uri uri) {
		// The scheme comparison is case-sensitive, and a URI with no scheme is none of these
		// kinds.
		return "cloud".equals(uri.getScheme());
	}

	public static boolean isFile(Uri uri) {
		return "file".equals(uri.getScheme());
	}

	public static boolean isContent(Uri uri) {
		return "content".equals(uri.getScheme());
	}

	public static ContentResolver getContentResolver() {
		return CommonUtils.getContext().getContentResolver();
	}

	/**
	 * A file URI is read directly, other URIs through the content resolver.
	 */
	public static InputStream openStream(Uri uri) throws IOException {
		if (isFile(uri)) {
			// getPath is already decoded, so "%20" in the URI becomes a space here.
			return new FileInputStream(uri.getPath());
		}
		return getContentResolver().openInputStream(uri);
	}
}
