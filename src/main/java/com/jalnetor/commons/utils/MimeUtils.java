package com.jalnetor.commons.utils;

import android.webkit.MimeTypeMap;

import java.util.Locale;

public class MimeUtils {

	/**
	 * By the file name's extension; null when it is not known.
	 */
	public static String getMimeType(String fileName) {
		// Only the last dot counts: "a.tar.gz" looks up "gz", lower-cased for MimeTypeMap.
		int dot = fileName.lastIndexOf('.');
		if (dot < 0) {
			return null;
		}
		return MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileName.substring(dot + 1).toLowerCase(Locale.US));
	}
}
