/*
 * Manages one local test folder under the app's cloud-sync-tests directory, creating it at
 * construction. Every relative path given to its methods is resolved against that folder for
 * writing, deleting and creating directories.
 */
package com.jalnetor.cloudsync.scenarios;

import com.jalnetor.cloudsync.helpers.SyncUtils;
import com.jalnetor.commons.utils.CommonUtils;
import com.jalnetor.commons.utils.DirUtils;
import com.jalnetor.commons.utils.FileUtils;
import com.jalnetor.pub.commons.utils.StringUtils;
import com.elmelia.UnexpectedException;

import java.io.File;
import java.io.IOException;

public class TestDirectory {

	private File dir;

	public TestDirectory(String root) {
		File baseDir = SyncUtils.getAppFile("cloud-sync-tests");
		// For root "01" this is cloud-sync-tests/01; the check below compares the two path strings
		// by prefix.
		dir = CommonUtils.newFileInDir(baseDir, root);

		// Refuse relative paths that leave the base directory.
		if (!StringUtils.startsWith(dir.getPath(), baseDir.getPath())) {
			throw new UnexpectedException("It is not save to use such relative path: " + root);
		}

		CommonUtils.mkdirs(dir);
	}

	public void writeFile(String relativePath, String content) throws IOException {
		File file = CommonUtils.newFileInDir(dir, relativePath);
		CommonUtils.createParentDirs(file);
		FileUtils.writeString(content, file);
	}

	public File getDir() {
		return dir;
	}

	public void clear() {
		// Empties the folder but keeps the folder itself.
		DirUtils.cleanDirectory(dir);
	}

	public void deletePath(String relativePath) {
		File file = resolve(relativePath);
		if (file.isDirectory()) {
			DirUtils.deleteDirectory(file);
		} else {
			file.delete();
		}
		// Deletion is verified afterwards, so a path that could not be removed raises
		// UnexpectedException, while a path that never existed passes.
		if (file.exists()) {
			throw new UnexpectedException();
		}
	}

	public File resolve(String relativePath) {
		return CommonUtils.newFileInDir(dir, relativePath);
	}

	public void ensureDir(String relativePath) {
		File dir = CommonUtils.newFileInDir(this.dir, relativePath);
		CommonUtils.mkdirs(dir);
	}
}
