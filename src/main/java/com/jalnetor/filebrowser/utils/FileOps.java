package com.jalnetor.filebrowser.utils;

import android.net.Uri;

import com.jalnetor.commons.utils.DirUtils;

import java.io.File;

public class FileOps {
	/** URI-encodes a query value; null stays null, so it is written as "null". */
	public static String encode(String s) {
		return Uri.encode(s);
	}

	public static boolean createFolder(File folder) {
		// Creates only the last level. Returns false when the parent is missing or the folder
		// already exists.
		return folder.mkdir();
	}

	/** Deletes a file, or a folder with everything in it. */
	public static boolean deleteFile(File file) {
		return DirUtils.deleteDirectory(file);
	}

	public static boolean renameFile(File file, String newName) {
		// The file stays in its own folder. Returns false when the rename fails.
		return file.renameTo(new File(file.getParentFile(), newName));
	}
}
