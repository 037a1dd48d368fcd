package com.jalnetor.filebrowser.menu.results;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;

import com.jalnetor.commons.callback.ResultCallback;

import java.io.File;

/**
 * Asks the system picker for the root of an external storage (an SD card) and turns the answer
 * into that storage's path.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class ActivityResultParser {
	/**
	 * Request code 2; the Drive sign-in screen's result uses 1.
	 */
	public static final int REQUEST_STORAGE_ROOT = 2;

	public void requestPath(Activity activity) {
		// ACTION_OPEN_DOCUMENT_TREE needs Lollipop, hence the target API.
		activity.startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), REQUEST_STORAGE_ROOT);
	}

	/** Hands the chosen storage root to the callback; other results are not for this parser. */
	public void parseResult(int requestCode, int resultCode, Intent data, ResultCallback<String> callback) {
		// Cancelled or empty results are dropped, and the callback is not called.
		if (requestCode != REQUEST_STORAGE_ROOT || resultCode != Activity.RESULT_OK || data == null || data.getData() == null)
			return;
		callback.onResult(toPath(data.getData()));
	}

	/**
	 * For the browser: a chosen storage root becomes the local list's filter. Nothing here ends
	 * the browsing, so it returns null.
	 */
	public String[] parse(int requestCode, int resultCode, Intent data, ResultCallback<String> filterCallback) {
		parseResult(requestCode, resultCode, data, filterCallback);
		return null;
	}

	/** "primary:" is the built-in storage; any other volume "ABCD-1234:" mounts at /storage/ABCD-1234. */
	static String toPath(Uri treeUri) {
		// Tree ids take the form volume:relative path. "ABCD-1234:Music" gives
		// /storage/ABCD-1234/Music, and "primary:" gives the external storage directory itself.
		String id = DocumentsContract.getTreeDocumentId(treeUri);
		int colon = id.indexOf(':');
		// An id without a colon is taken as a bare volume name.
		String volume = colon == -1 ? id : id.substring(0, colon);
		String relative = colon == -1 ? "" : id.substring(colon + 1);
		File root = "primary".equals(volume) ? Environment.getExternalStorageDirectory() : new File("/storage", volume);
		return relative.length() == 0 ? root.getPath() : new File(root, relative).getPath();
	}
}
