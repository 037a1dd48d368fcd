/*
 * Routes file operations on Uris by kind: cloud Uris go to CloudFileHelper or CloudUtils, file
 * Uris map to java.io.File through the Uri path, and content Uris are read through the content
 * resolver. saveFile and resolveChild accept only cloud or file Uris and throw UnexpectedException
 * for any other kind. exists2, childUri and listChildren treat every non-cloud Uri as a local
 * path. readText and copyToFile close the stream they open in a finally block.
 */
package com.elmelia;

import android.net.Uri;

import com.jalnetor.clouds.exceptions.CloudException;
import com.jalnetor.commons.diagnostic.Track;
import com.jalnetor.commons.io.OnCopyProgress;
import com.jalnetor.commons.utils.CommonUtils;
import com.jalnetor.commons.utils.FileUtils;
import com.jalnetor.commons.utils.UriUtils;
import com.jalnetor.filebrowser.cloud.CloudFileHelper;
import com.jalnetor.filebrowser.cloud.CloudUtils;
import com.jalnetor.pub.clouds.interfaces.OnProgressListener;
import com.jalnetor.pub.commons.flags.BreakFlag;
import com.elmelia.files.FileStreams;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class UriFiles {

	public static void saveFile(File file, Uri dstPath, String fileName, BreakFlag breakFlag, OnProgressListener onProgress)
			throws Exception {
		// The break flag and progress listener reach only the cloud upload; the local copy ignores
		// them.
		if (UriUtils.isCloud(dstPath)) {
			saveToCloud(file, dstPath, fileName, breakFlag, onProgress);
		} else if (UriUtils.isFile(dstPath)) {
			saveToLocal(file, dstPath, fileName);
		} else {
			throw new UnexpectedException(dstPath);
		}
	}

	private static void saveToCloud(File file, Uri dstPath, String fileName, BreakFlag breakFlag, OnProgressListener onProgress)
			throws CloudException {
		CloudFileHelper.uploadFile(dstPath, file, fileName, breakFlag, onProgress);
	}

	private static void saveToLocal(File file, Uri uri, String fileName) throws IOException {
		String path = uri.getPath();
		// The name is joined under the Uri's path, so a Uri with path /sdcard/out and the name
		// a.txt give /sdcard/out/a.txt.
		File targetPath = new File(path, fileName);
		Track.it("Save, targetPath = " + targetPath.getPath(), "Save");
		FileStreams.ensureDirectory(targetPath);
		FileStreams.copyFile(file, targetPath);
		Track.it("Save, done.", "Save");
	}

	public static Uri resolveChild(Uri parent, String name) throws CloudException {
		if (UriUtils.isCloud(parent)) {
			// For a cloud parent, the Uri of the folder created by CloudFileHelper is returned.
			return CloudFileHelper.createFolder(parent, name);
		} else if (UriUtils.isFile(parent)) {

			File localParent = toFile(parent);
			File localFile = new File(localParent, name);

			// The directories are made for the child itself, so the returned Uri names a
			// directory.
			CommonUtils.makeDirs(localFile);

			return toUri(localFile);
		} else {
			throw new UnexpectedException(parent);
		}
	}

	public static String toUriString(File localFile) {
		// File.toURI builds an absolute file: URI and appends a trailing slash when the file is an
		// existing directory.
		return localFile.toURI().toString();
	}

	public static Uri toUri(File localFile) {
		return Uri.parse(toUriString(localFile));
	}

	public static File toFile(Uri parent) {
		// Only the path part is used, so the scheme and authority are dropped for any Uri.
		return new File(parent.getPath());
	}

	public static String readText(Uri uri) throws CloudException, IOException {
		InputStream r = openInputStream2(uri);
		try {
			// The whole stream is decoded as UTF-8.
			return FileUtils.readString(r, "utf-8");
		} finally {
			r.close();
		}
	}

	public static boolean exists2(Uri uri) {
		if (UriUtils.isCloud(uri)) {
			// Cloud Uris are reported as existing without any remote check.
			return true;
		} else {
			return toFile(uri).exists();
		}
	}

	public static Uri childUri(Uri uri, String name) {
		if (UriUtils.isCloud(uri)) {
			return CloudUtils.appendFileName(uri, name);
		} else {
			return toUri(new File(toFile(uri), name));
		}
	}

	public static InputStream openInputStream2(Uri uri) throws CloudException, FileNotFoundException {
		if (UriUtils.isCloud(uri)) {
			return CloudFileHelper.openFile(uri);
		} else if (UriUtils.isContent(uri)) {
			return UriUtils.getContentResolver().openInputStream(uri);
		} else {
			// Any Uri that is neither cloud nor content is opened as a local file through its
			// path.
			return FileUtils.openBufferedInput(toFile(uri));
		}
	}

	public static void copyToFile(Uri source, File target, OnCopyProgress onProgress, BreakFlag breakFlag) throws CloudException,
			IOException {
		InputStream in = openInputStream2(source);
		try {
			FileUtils.copyToFile(in, target, onProgress, breakFlag);
		} finally {
			// The close runs even if the copy throws or is stopped through the break flag.
			in.close();
		}
	}

	public static List<Uri> listChildren(Uri uri) {
		List<Uri> rs;
		if (UriUtils.isCloud(uri)) {
			// Cloud folders are not listed; an empty list is returned.
			rs = CommonUtils.newArrayList();
		} else {
			rs = CommonUtils.newArrayList();
			File[] files = toFile(uri).listFiles();
			// listFiles returns null when the path is not a directory or cannot be read, which
			// yields an empty list.
			if (files != null) {
				for (File f : files) {
					rs.add(toUri(f));
				}
			}
		}
		return rs;
	}
}
