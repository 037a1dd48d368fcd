/*
 * Builds a list of expected FileEntry records from relative paths, with optional hash and
 * revision.
 */
package com.jalnetor.cloudsync.scenarios;

import com.jalnetor.commons.utils.CommonUtils;
import com.jalnetor.data.query.ListIndex;

import java.util.List;

public class EntryList {
	/**
	 * Protected so subclasses can read the collected entries directly.
	 */
	protected List<FileEntry> items = CommonUtils.newArrayList();

	public void addPath(String relativePath) {
		addPath(relativePath, null);
	}

	/**
	 * Hash and revision default to null when not given.
	 */
	public void addPath(String relativePath, String hash) {
		addEntry(relativePath, hash, null);
	}

	public void addEntry(String relativePath, String hash, RevisionTracker revision) {
		FileEntry entry = new FileEntry();
		entry.relativePath = relativePath;
		entry.hash = hash;
		entry.revision = revision;
		items.add(entry);
	}

	public void setRelativePath(String value) {
		// Passes every item, the field name "relativePath" and the value to ListIndex.setField.
		ListIndex.setField(items, "relativePath", value);
	}

	public void clear() {
		items.clear();
	}
}
