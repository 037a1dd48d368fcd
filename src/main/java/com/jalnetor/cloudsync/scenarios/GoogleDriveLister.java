/*
 * Lists a Google Drive folder tree into FileEntry objects and, as a ThrowingCallback, asserts that
 * the listing matches the inherited expected items. handle starts listFiles at the given folder id
 * with a null path, and the walk is depth first: each entry is added before its folder's children.
 * Each entry's path is joined from the parent names, and its hash is taken from the Drive MD5
 * checksum.
 */
package com.jalnetor.cloudsync.scenarios;

import com.jalnetor.cloudsync.protocols.googledrive.GoogleDrive;
import com.jalnetor.cloudsync.protocols.googledrive.GoogleDrive.FileResource;
import com.jalnetor.cloudsync.protocols.googledrive.GoogleDrive.FilesListResponse;
import com.jalnetor.cloudsync.providers.CloudProviders;
import com.jalnetor.commons.utils.CommonUtils;

import java.util.List;

public class GoogleDriveLister extends ThrowingCallback {

	private GoogleDrive drive = CloudProviders.googleDrive;
	private org.scribe.model.Token service;

	public GoogleDriveLister(org.scribe.model.Token service) {
		this.service = service;
	}

	@Override
	public void handle(String folder) throws Exception {
		org.scribe.model.Token service = getService();

		List<FileEntry> list = CommonUtils.newArrayList();
		listFiles(service, folder, null, list);
		FolderSync.assertSynced(folder, list, items);
	}

	// Recursively collects the entries below the given folder.
	public void listFiles(org.scribe.model.Token service, String folderId, String path, List<FileEntry> r) throws Exception {
		FilesListResponse list;
		try {
			list = drive.listFiles(service, folderId);
		} catch (Exception e) {
			throw e;
		}
		for (FileResource file : list.files) {
			boolean folder = drive.isFolder(file);
			FileEntry e = new FileEntry();
			e.relativePath = joinPath(path, file.name);
			e.folder = folder;
			e.hash = file.md5Checksum;
			r.add(e);

			if (!folder) {
				continue;
			}
			listFiles(service, file.id, e.relativePath, r);
		}
	}

	/**
	 * Top-level entries have no parent path and keep their bare name; below that, "docs" and
	 * "a.txt" give "docs/a.txt".
	 */
	private String joinPath(String dir, String file) {
		return CommonUtils.isEmptyString(dir) ? file : String.format("%s/%s", dir, file);
	}

	private org.scribe.model.Token getService() {
		return service;
	}

}
