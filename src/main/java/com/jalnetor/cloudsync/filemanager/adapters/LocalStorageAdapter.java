/*
 * Presents mounted storage volumes, the primary external storage plus any secondary volumes, as
 * one browsable tree. A null location stands for a virtual root whose children are the volume
 * directories themselves; below that, sync2 lists the files of the named directory. Files are
 * identified by their path. createFolder resolves the parent path and checks it lies under primary
 * storage or a known secondary volume before creating the new directory.
 */
package com.jalnetor.cloudsync.filemanager.adapters;

import static com.jalnetor.cloudsync.helpers.SyncUtils.createDirectories;
import static com.jalnetor.cloudsync.helpers.SyncUtils.getPermissionString;
import static com.jalnetor.commons.utils.CommonUtils.castUnchecked;
import static com.jalnetor.commons.utils.CommonUtils.fileOrNull;
import static com.jalnetor.commons.utils.CommonUtils.getContext;
import static com.jalnetor.commons.utils.CommonUtils.listFilesOrEmpty;
import static com.jalnetor.commons.utils.CommonUtils.newArrayList;
import static com.jalnetor.commons.utils.CommonUtils.newFileInDir;
import static com.jalnetor.commons.utils.CommonUtils.sizeOf;

import android.content.Context;
import android.os.Environment;

import com.jalnetor.cloudsync.app.StringResources;
import com.jalnetor.cloudsync.dropboxtest.PathSegment;
import com.jalnetor.cloudsync.dropboxtest.RemotePath;
import com.jalnetor.cloudsync.filemanager.NavEntry;
import com.jalnetor.cloudsync.storage.StorageVolumes;
import com.jalnetor.commons.diagnostic.Track;
import com.elmelia.UnexpectedException;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.scribe.model.Token;

public class LocalStorageAdapter implements StorageAdapter {

	private String rootPath;

	public LocalStorageAdapter() {
		// Null marks the virtual root of volumes: getRoot hands it out and sync2 checks for it.
		rootPath = null;
		log("ctor() / rootPath = %s", rootPath);
	}

	private String toPath(RemotePath location) {
		return (String) castUnchecked(location.getValue());
	}

	@Override
	public PathSegment getInfo(Object item) {
		File i = toFile(item);
		PathSegment pathSegment = new PathSegment();
		pathSegment.id = i.getPath();
		pathSegment.name = i.getName();
		return pathSegment;
	}

	@Override
	public PathSegment getRoot() {
		return new PathSegment(rootPath, StringResources.localize("Local storage"));
	}

	@Override
	public void sync2(Token accessor, NavEntry dirInfo) {
		String location = toPath(dirInfo.location);

		Context context = getContext();
		List<File> dirs = newArrayList();

		if (location == null) {
			// Primary external storage is always the first child of the virtual root.
			dirs.add(getExternalRoot());

			// A failure to query secondary volumes is logged and swallowed, so the root then shows
			// primary storage alone.
			try {
				Map<String, String> map = StorageVolumes.getMountedSecondaryVolumes(context);
				for (String key : map.keySet()) {
					String path = map.get(key);
					dirs.add(fileOrNull(path));
				}
			} catch (Exception e) {
				Track.it(e);
			}
		} else {
			File dir = fileOrNull(location);
			// Below the virtual root, children are the directory's own entries, replacing the
			// empty list built above.
			dirs = listFilesOrEmpty(dir);
		}

		log("sync() / dir = %s, files.size() = %s", location, sizeOf(dirs));

		dirInfo.children = dirs;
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
		File i = toFile(item);
		return getPermissionString(i);
	}

	@Override
	public void createFolder(Token accessor, Object item, String name) throws Exception {
		String parentPath = (String) item;

		File parentDir = fileOrNull(parentPath);
		File newDir = newFileInDir(parentDir, name);

		File externalRoot = getExternalRoot();
		// listRoots runs before the check, so a failure to query volumes throws even when the
		// parent is under primary storage.
		List<File> roots = listRoots();

		// Outside the primary external storage the parent is only checked against the known volumes
		if (!parentDir.getPath().startsWith(externalRoot.getPath())) {
			File root = null;
			// If several volume paths match, the last one wins; below, only whether any matched is
			// used.
			for (File t : roots) {
				if (parentDir.getPath().startsWith(t.getPath())) {
					root = t;
				}
			}

			if (root == null) {
				throw new UnexpectedException(parentDir.getPath());
			}

			// A parent under a known secondary volume is created here; a parent under no known root
			// throws.
			createDirectories(newDir);
			return;
		}

		// Parents under primary external storage need no volume check and are created directly.
		createDirectories(newDir);
	}

	public File getExternalRoot() {
		// Read on every call rather than cached, so each check uses the current primary storage
		// directory.
		return Environment.getExternalStorageDirectory();
	}

	public List<File> listRoots() throws Exception {
		// Lists secondary volumes only; primary storage is not included, so callers handle it
		// separately as createFolder does.
		List<File> dirs = newArrayList();

		Context context = getContext();
		Map<String, String> map = StorageVolumes.getMountedSecondaryVolumes(context);

		for (String key : map.keySet()) {
			String path = map.get(key);
			dirs.add(fileOrNull(path));
		}

		return dirs;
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
		Track.me("Screen", "    [InternalStorageAdapter] " + format, args);
	}

}
