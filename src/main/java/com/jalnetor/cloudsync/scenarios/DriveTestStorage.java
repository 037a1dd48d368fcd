/*
 * Implements TestStorage on Google Drive by resolving slash-separated paths to Drive files,
 * looking up each segment by name under the id of the segment before it. The constructor resolves
 * the test root folder once, creating it if needed, and caches its id in rootId. clear,
 * splitParent and the test config all rely on that id. Reads and writes go through findResource,
 * which creates missing folders, while delete, move and rename use requireResource, which fails on
 * a missing segment. Every call uses the single token given to the constructor.
 */
package com.jalnetor.cloudsync.scenarios;

import com.jalnetor.cloudsync.helpers.SyncUtils;
import com.jalnetor.cloudsync.protocols.googledrive.GoogleDrive;
import com.jalnetor.cloudsync.protocols.googledrive.GoogleDrive.FileResource;
import com.jalnetor.cloudsync.protocols.googledrive.GoogleDrive.FilesListResponse;
import com.jalnetor.cloudsync.providers.CloudProviders;
import com.jalnetor.commons.diagnostic.Track;
import com.jalnetor.commons.utils.CommonUtils;
import com.jalnetor.commons.utils.FileUtils;
import com.jalnetor.pub.commons.utils.StringUtils;
import com.elmelia.UnexpectedException;

import org.scribe.model.Token;

import java.io.File;
import java.util.List;

public class DriveTestStorage implements TestStorage {

	private GoogleDrive drive = CloudProviders.googleDrive;
	private Token token;
	private String rootPath;
	private String rootId;

	@Override
	public Object get(String path) throws Exception {
		return readFile(path);
	}

	@Override
	public Object put(String path, String content) throws Exception {
		return writeFile(path, content);
	}

	public DriveTestStorage(Token token, String subFolder) {
		this.token = token;
		if (CommonUtils.isEmptyString(subFolder)) {
			rootPath = "/cloud-sync-tests";
		} else {
			rootPath = "/cloud-sync-tests" + "/" + subFolder;
		}
		// For subFolder "a" the root is "/cloud-sync-tests/a"; resolving it here creates both
		// folders on Drive when absent, so construction already needs a working token.
		rootId = findFileId(token, rootPath);
	}

	/**
	 * Returns the id of the resource at the path, creating missing folders on the way; an empty
	 * path has no segments, so findResource returns null.
	 */
	private String findFileId(Token token, String fileName) {
		return findResource(token, fileName).id;
	}

	// Walks the path segment by segment, creating missing folders.
	private FileResource findResource(Token token, String path) {
		try {
			FileResource result = null;

			// The first segment is looked up with a null parent, and each found or created id then
			// becomes the parent for the next segment.
			String parent = null;
			for (String file : toPathSegments(path)) {
				FilesListResponse response = drive.findByName(token, parent, file);
				if (CommonUtils.isEmptyList(response.files)) {
					result = drive.createFolder(token, parent, file);
				} else {
					// When several files share the name, the first one returned is used.
					result = CommonUtils.firstOrNull(response.files);
				}
				parent = result.id;
			}

			return result;
		} catch (Exception e) {
			// Checked failures from the Drive calls are rethrown unchecked, so callers such as the
			// constructor need not declare them.
			throw new RuntimeException(e);
		}
	}

	/**
	 * Same walk as findResource but creates nothing: the first missing segment raises
	 * UnexpectedException naming the full path, which the catch below wraps in RuntimeException.
	 */
	private FileResource requireResource(Token token, String path) {
		try {
			FileResource result = null;

			String parent = null;
			for (String file : toPathSegments(path)) {
				FilesListResponse response = drive.findByName(token, parent, file);
				if (CommonUtils.isEmptyList(response.files)) {
					throw new UnexpectedException(String.format(
							"The path '%s' NOT found", path));
				}
				result = CommonUtils.firstOrNull(response.files);
				parent = result.id;
			}

			return result;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void clear() {
		try {
			Token token = getToken();
			// Only direct children of the root folder are deleted; the root itself stays, so
			// rootId remains valid.
			for (FileResource fi : drive.listFiles(token, rootId).files) {
				drive.deleteFile(token, fi.id);
			}

		} catch (Exception e) {
			// A failure is logged and swallowed, so clear never throws, and entries after the
			// failing one are left in place.
			Track.it(e);
		}
	}

	/**
	 * Content is staged in a local temp file for the Drive create and update calls; a file with
	 * the same name under the parent is updated in place, otherwise a new one is created.
	 */
	public FileResource writeFile(String path, String content) throws Exception {
		Token token = getToken();

		File tempFile = SyncUtils.getAppFile("001.tmp");
		try {
			FileUtils.writeString(content, tempFile);

			String[] parts = splitParent(token, path);
			String parentId = parts[0];
			String fileName = parts[1];

			FileResource fi = CommonUtils.firstOrNull(CloudProviders.googleDrive
					.findByName(token, parentId, fileName).files);

			if (fi == null) {
				return CloudProviders.googleDrive.createFile(token, tempFile,
						parentId, fileName);

			} else {
				return CloudProviders.googleDrive.updateFileContent(token, tempFile, fi.id);
			}
		} finally {
			// The temp file is removed whether the upload succeeds or throws.
			tempFile.delete();
		}
	}

	/**
	 * Splits at the last slash into parent folder id and file name. Example with no subfolder:
	 * "a/b.txt" gives the id of "/cloud-sync-tests/a" (created if absent) and "b.txt"; "b.txt" or
	 * "/b.txt" leave no parent, so rootId is used.
	 */
	private String[] splitParent(Token token, String path) {
		String parent = null;
		int index = path.lastIndexOf("/");
		if (index != -1) {
			parent = path.substring(0, index);
			path = path.substring(index + 1);
		}
		if (CommonUtils.isEmptyString(parent)) {
			String id = rootId;
			return CommonUtils.arrayOf(id, path);
		} else {
			String id = findFileId(token, resolvePath(parent));
			return CommonUtils.arrayOf(id, path);
		}
	}

	private String resolvePath(String path) {
		return rootPath + "/" + path;
	}

	/**
	 * Goes through findResource, so reading a path that does not exist creates folders for every
	 * segment, the last one included, instead of failing.
	 */
	public FileResource readFile(String path) throws Exception {
		return findResource(getToken(), resolvePath(path));
	}

	private List<String> toPathSegments(String path) {
		return SyncUtils.toList(StringUtils.split(path, "/"));
	}

	@Override
	public String getRootId() {
		return rootId;
	}

	@Override
	public void delete(String path) throws Exception {
		Token token = getToken();
		// requireResource makes a missing path fail before any deletion is attempted.
		FileResource fi = requireResource(token, resolvePath(path));
		drive.deleteFile(token, fi.id);
	}

	private Token getToken() {
		return token;
	}

	@Override
	public void move(String sourcePath, String destPath) throws Exception {
		Token token = getToken();
		// These paths are passed through resolvePath, so they are looked up from the test folder.
		FileResource source = requireResource(token, resolvePath(sourcePath));
		FileResource dest = requireResource(token, resolvePath(destPath));

		if (source == null) {
			throw new UnexpectedException(sourcePath);
		}
		if (dest == null) {
			throw new UnexpectedException(destPath);
		}

		// The destination id becomes the new parent and the source's current parents are passed as
		// the ones to drop.
		List<String> newParents = CommonUtils.asMutableList(dest.id);
		List<String> parents = source.parents;
		drive.changeParents(getToken(), source.id, newParents, parents);
	}

	@Override
	public void rename(String path, String newName) throws Exception {
		Token accessToken = getToken();
		// The path here is also resolved under the test root.
		FileResource resource = requireResource(accessToken, resolvePath(path));
		drive.rename(accessToken, resource.id, newName);
	}

}
