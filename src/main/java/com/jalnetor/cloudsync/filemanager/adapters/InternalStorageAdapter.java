/*
 * Exposes the device's primary external storage directory as a browsable tree. The root is that
 * directory's path, captured once in the constructor. sync2 lists the files in the directory named
 * by the NavEntry location. The File-based accessors use each file's path as its id and its name
 * as its label.
 */
package com.jalnetor.cloudsync.filemanager.adapters;

import static com.jalnetor.commons.utils.CommonUtils.castUnchecked;
import static com.jalnetor.commons.utils.CommonUtils.fileOrNull;
import static com.jalnetor.commons.utils.CommonUtils.listFilesOrEmpty;
import static com.jalnetor.commons.utils.CommonUtils.newFileInDir;
import static com.jalnetor.commons.utils.CommonUtils.sizeOf;

import android.os.Environment;

import com.jalnetor.cloudsync.app.StringResources;
import com.jalnetor.cloudsync.dropboxtest.PathSegment;
import com.jalnetor.cloudsync.dropboxtest.RemotePath;
import com.jalnetor.cloudsync.filemanager.NavEntry;
import com.jalnetor.commons.diagnostic.Track;

import java.io.File;
import java.util.List;

import org.scribe.model.Token;

public class InternalStorageAdapter implements StorageAdapter {

	private String rootPath;

	public InternalStorageAdapter() {
		// Read once at construction, so getRoot keeps returning this path for the adapter's
		// lifetime.
		rootPath = Environment.getExternalStorageDirectory().getPath();
		log("ctor() / rootPath = %s", rootPath);
	}

	private String toPath(RemotePath location) {
		return (String) castUnchecked(location.getValue());
	}

	@Override
	public PathSegment getInfo(Object item) {
		File i = toFile(item);
		PathSegment pathSegment = new PathSegment();
		// The full path is the id, so the id of a child can be fed back as the location for the
		// next sync2.
		pathSegment.id = i.getPath();
		pathSegment.name = i.getName();
		return pathSegment;
	}

	@Override
	public PathSegment getRoot() {
		return new PathSegment(rootPath, StringResources.localize("Internal storage"));
	}

	@Override
	public void sync2(Token accessor, NavEntry dirInfo) {
		// The location value is a filesystem path string, starting from the rootPath given out by
		// getRoot.
		String location = toPath(dirInfo.location);

		File dir = fileOrNull(location);
		List<File> files = listFilesOrEmpty(dir);

		log("sync() / dir = %s, files.size() = %s", dir, sizeOf(files));

		// Children are File objects, which toFile casts back in every accessor.
		dirInfo.children = files;
	}

	@Override
	public boolean isFolder(Object item) {
		File i = toFile(item);
		return i.isDirectory();
	}

	@Override
	public String getName2(Object item) {
		File i = toFile(item);
		return i.getName();
	}

	@Override
	public String getId(Object item) {
		File i = toFile(item);
		return i.getPath();
	}

	@Override
	public String getParentId(Object item) {
		// No parent id is returned for files, so callers always receive null.
		return null;
	}

	@Override
	public void createFolder(Token accessor, Object item, String name) throws Exception {
		// The item is the parent directory's path as a String, not a File from a listing.
		String parentPath = (String) item;

		File parentDir = fileOrNull(parentPath);
		File newDir = newFileInDir(parentDir, name);

		castUnchecked(newDir);
	}

	/*
	 * other
	 */

	public File toFile(Object item) {
		return (File) castUnchecked(item);
	}

	/*
	 * logging
	 */

	private void log(String format, Object... args) {
		// Log lines go to the "Screen" channel with the class name as a prefix.
		Track.me("Screen", "    [InternalStorageAdapter] " + format, args);
	}

}
