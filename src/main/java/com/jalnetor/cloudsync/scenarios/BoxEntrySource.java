/*
 * Lists a Box folder tree and checks it against expected entries. It walks the tree depth-first,
 * turning each item into a FileEntry that holds a slash-joined relative path, a folder flag and
 * the item's SHA-1. It then passes that list and the entries held in `items` to
 * FolderSync.assertSynced for the given root.
 */
package com.jalnetor.cloudsync.scenarios;

import com.jalnetor.cloudsync.exceptions.ServerErrorJsonException;
import com.jalnetor.cloudsync.protocols.box.Box;
import com.jalnetor.cloudsync.protocols.box.Box.ItemResource;
import com.jalnetor.cloudsync.protocols.box.Box.ItemsListResponse;
import com.jalnetor.cloudsync.providers.CloudProviders;
import com.jalnetor.commons.utils.CommonUtils;

import org.scribe.model.Token;

import java.util.List;

public class BoxEntrySource extends ThrowingCallback {
	private Box box = CloudProviders.box;
	private Token client;

	public BoxEntrySource(Token client) {
		this.client = client;
	}

	@Override
	public void handle(String rootId) throws Exception {
		List<FileEntry> before = CommonUtils.newArrayList();

		try {
			listEntries(getClient(), rootId, null, before);
		} catch (ServerErrorJsonException e) {
			// Server errors while listing are ignored; the entries collected so far are compared.
			int errorCode = e.statusCode;
		}

		List<FileEntry> after = items;
		FolderSync.assertSynced(rootId, before, after);
	}

	/**
	 * Each entry is added before its folder is descended into, so a parent always precedes its
	 * descendants. For example, folder "a" holding "b.txt" gives "a", then "a/b.txt". Pass null as
	 * relativePath at the top level.
	 */
	public void listEntries(Token client, String rootId, String relativePath, List<FileEntry> entries) throws Exception {
		ItemsListResponse page;

		try {
			page = box.getFolderItems(client, rootId);
		} catch (Exception e) {
			throw e;
		}

		for (ItemResource r : page.entries) {
			boolean isFolder = box.isFolder(r);
			FileEntry e = new FileEntry();
			e.relativePath = joinPath(relativePath, r.name);
			e.folder = isFolder;
			e.hash = r.sha1;
			entries.add(e);

			if (isFolder) {
				listEntries(client, r.id, e.relativePath, entries);
			}
		}
	}

	/**
	 * A null or empty base returns the bare name, so top-level entries have no leading slash.
	 */
	private String joinPath(String basePath, String entryName) {
		if (CommonUtils.isEmptyString(basePath)) {
			return entryName;
		}
		return basePath + "/" + entryName;
	}

	private Token getClient() {
		return client;
	}
}
