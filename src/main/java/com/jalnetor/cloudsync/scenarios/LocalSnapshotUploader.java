/*
 * Builds a snapshot of a local directory tree as FileEntry records and checks it against the
 * entries held in the inherited items under remotePrefix.
 */
package com.jalnetor.cloudsync.scenarios;

import com.jalnetor.cloudsync.dropboxtest.FileFilters;
import com.jalnetor.cloudsync.protocols.common.CloudProtocol;
import com.jalnetor.commons.utils.CommonUtils;
import com.jalnetor.commons.utils.FileUtils;

import java.io.File;
import java.util.List;

// Collects the entries of a local directory tree and hands them to FolderSync.
public class LocalSnapshotUploader extends EntryList {

	private CloudProtocol protocol;

	public LocalSnapshotUploader(CloudProtocol protocol) {
		this.protocol = protocol;
	}

	public void uploadListing(File dir, String remotePrefix) throws Exception {
		List<FileEntry> list = CommonUtils.newArrayList();
		for (File file : CommonUtils.listFilesRecursive(dir, FileFilters.ACCEPT_ALL)) {
			FileEntry fileEntry = new FileEntry();
			// Paths are relative to dir, so they line up with remote entries under remotePrefix.
			fileEntry.relativePath = FileUtils.relativePath(dir, file);
			fileEntry.folder = file.isDirectory();
			// Folders carry a null hash; files are hashed by the protocol given at construction
			// rather than read as text.
			if (file.isDirectory()) {
				fileEntry.hash = null;
			} else {
				fileEntry.hash = readContent(file);
			}
			list.add(fileEntry);
		}

		FolderSync.assertSynced(remotePrefix, list, items);
	}

	private String readContent(File file) throws Exception {
		return protocol.computeHash(file);
	}
}
