/*
 * Copies a URI's content or a file into a target file through a buffered output, closing the
 * streams it opens in finally blocks, and makes sure a folder's parent directories exist.
 */
package com.elmelia.files;

import android.net.Uri;

import com.jalnetor.commons.utils.CommonUtils;
import com.jalnetor.commons.utils.FileUtils;
import com.jalnetor.commons.utils.UriUtils;
import com.jalnetor.filebrowser.entity.ExternalStoragePathUnexpectedException;
import com.jalnetor.filebrowser.entity.SelectExternalStoragePathExpectedException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileStreams {
	public static void copyFromUri(Uri attachmentUri, File file) throws IOException {
		OutputStream output = openOutput(file);
		try {
			// Opened after the output, so if opening fails the outer finally still closes the
			// output.
			InputStream input = UriUtils.openStream(attachmentUri);
			try {
				FileUtils.copyStream(input, output);
			} finally {
				input.close();
			}
		} finally {
			output.close();
		}
	}

	public static void copyFile(File item, File file) throws IOException {
		OutputStream output = openOutput(file);
		try {
			FileUtils.copyStream(item, output);
		} finally {
			output.close();
		}
	}

	private static OutputStream openOutput(File file) throws FileNotFoundException, SelectExternalStoragePathExpectedException, ExternalStoragePathUnexpectedException {
		// FileUtils here is the imported library class, which shadows the same-named class in this
		// package.
		return FileUtils.openBufferedOutput(file);
	}

	public static void ensureDirectory(File folder) throws FileNotFoundException, SelectExternalStoragePathExpectedException {
		CommonUtils.createParentDirs(folder);
	}
}
