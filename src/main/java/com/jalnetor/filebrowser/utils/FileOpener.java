package com.jalnetor.filebrowser.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.jalnetor.filebrowser.format.Formatters;

import java.io.File;

public class FileOpener {
	/** The MIME type for the file name's extension, or null when unknown. */
	public static String getMimeType(String name) {
		// Only the text after the last dot is used, so "a.tar.gz" looks up "gz". It is lowercased
		// because the table holds lowercase extensions. A name without a dot gives null.
		int dot = name == null ? -1 : name.lastIndexOf('.');
		return dot == -1 ? null
				: MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase());
	}

	public static String decodePath(String path) {
		return Uri.decode(path);
	}

	/** Hands the file to an app that views its type; false when there is none. */
	public static boolean open(Activity activity, File file) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		String type = getMimeType(file.getName());
		intent.setDataAndType(Uri.fromFile(file), type == null ? "*/*" : type);
		try {
			activity.startActivity(intent);
			return true;
		} catch (ActivityNotFoundException e) {
			return false;
		}
	}

	public static String formatSize(long size) {
		return Formatters.size.format(size);
	}
}
