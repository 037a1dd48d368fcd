/*
 * Turns file names and paths into file URIs and parses URI strings, accepting bare absolute paths.
 */
package com.elmelia.files;

import android.content.Context;
import android.net.Uri;

import com.jalnetor.commons.utils.CommonUtils;
import com.jalnetor.commons.utils.UriUtils;

import java.io.File;

public class FileUris extends UriUtils {
	public static final String fileUri(Context context, String file) {
		// Resolves the name against the app's private file directory.
		String result = String.format("file://%s", context.getFileStreamPath(file).getAbsolutePath());
		return result;
	}

	public static final Uri parseUri(String uri) {
		if (uri == null) {
			// Null in gives null out.
			return null;
		}

		if (uri.startsWith("/")) {
			uri = "file://" + uri;
		}

		Uri result = Uri.parse(uri);
		if (result == null) {
			throw new RuntimeException(uri);
		}
		return result;
	}

	public static final Uri fromFile(File file) {
		String uri = CommonUtils.getPath(file);
		Uri result = parseUri(uri);
		return result;
	}
}
