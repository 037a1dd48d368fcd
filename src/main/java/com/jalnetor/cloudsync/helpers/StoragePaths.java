package com.jalnetor.cloudsync.helpers;

import android.content.Context;

import com.jalnetor.commons.utils.CommonUtils;

import java.io.File;

/**
 * Where the app keeps its database and its temporary files.
 */
public class StoragePaths {

	public static final String DATABASE_NAME = "main.db";

	/**
	 * The external cache when there is one, so that downloaded files are moved into a sync folder
	 * on the same volume by a rename; the internal cache otherwise.
	 */
	public static File getCacheDir() {
		// The external cache is null when no external storage is available.
		Context context = CommonUtils.getContext();
		File dir = context.getExternalCacheDir();
		return (dir != null) ? dir : context.getCacheDir();
	}

	public static String getDatabasePath() {
		File file = CommonUtils.getContext().getDatabasePath(DATABASE_NAME);
		// The parent folder is created so that a database opened at this path has a folder on
		// first start. An existing folder is left as it is.
		file.getParentFile().mkdirs();
		return file.getPath();
	}
}
