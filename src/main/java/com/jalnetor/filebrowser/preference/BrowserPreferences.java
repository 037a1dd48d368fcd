/*
 * Reads and writes the browser's settings in one private SharedPreferences file. The single
 * instance keeps no state, so each getter reads the file anew through the application context and
 * sees a change at once. A getter gives a fixed default when its key is absent.
 */
package com.jalnetor.filebrowser.preference;

import android.content.SharedPreferences;

import com.jalnetor.commons.utils.CommonUtils;

/**
 * The browser's settings, kept in the shared preferences file "fbrowse".
 */
public class BrowserPreferences {
	private static BrowserPreferences instance;

	/**
	 * Synchronized so that two threads calling it first at the same time cannot create two
	 * instances.
	 */
	public static synchronized BrowserPreferences getInstance() {
		if (instance == null)
			instance = new BrowserPreferences();
		return instance;
	}

	private SharedPreferences prefs() {
		return CommonUtils.getContext().getSharedPreferences("fbrowse", 0);
	}

	public float getNameTextSize() {
		return prefs().getFloat("name_text_size", 16);
	}

	public float getDetailsTextSize() {
		return prefs().getFloat("details_text_size", 12);
	}

	public float getTextSize() {
		return prefs().getFloat("text_size", 14);
	}

	/** Folders first, then by name. */
	public boolean isSortEnabled() {
		return prefs().getBoolean("sort", true);
	}

	public String getExternalStoragePath() {
		// Null until setExternalStoragePath has stored a path.
		return prefs().getString("external_storage_path", null);
	}

	public void setExternalStoragePath(String path) {
		// commit() writes before it returns, so a read right after sees the new path.
		prefs().edit().putString("external_storage_path", path).commit();
	}
}
