/*
 * Collects human-readable diagnostic lines about file and deleted-entry metadata, plus named
 * fields, into one text block. Each append method adds a formatted line and returns the same
 * builder, so calls can be chained, and toString frames the block with header and footer lines.
 */
package com.jalnetor.cloudsync.dropboxtest;

import com.jalnetor.cloudsync.protocols.dropbox.Dropbox;
import com.jalnetor.commons.utils.CommonUtils;

public class DetailsBuilder {
	public StringBuilder builder;

	public DetailsBuilder() {
		builder = new StringBuilder();
	}

	public static DetailsBuilder create() {
		return new DetailsBuilder();
	}

	public DetailsBuilder appendFileMetadata(Dropbox.FileMetadata metadata) {
		// Writes the id, lowercased path, revision and content hash on one line.
		CommonUtils.appendFormattedLine(builder,
				"FileMetadata { id = %s, path_lower = %s, rev = %s, hash = %s }",
				metadata.id, metadata.path_lower, metadata.rev,
				metadata.content_hash);
		return this;
	}

	public DetailsBuilder appendField(String name, String value) {
		CommonUtils.appendFormattedLine(builder, "{ %s = %s }", name, value);
		return this;
	}

	@Override
	public String toString() {
		// Wraps the collected lines: a newline, "--- Details", the lines, then "---" directly
		// after the last line.
		return "\n--- Details\n" + builder + "---";
	}

	public DetailsBuilder appendDeletedMetadata(Dropbox.DeletedMetadata m) {
		CommonUtils.appendFormattedLine(builder,
				"DeletedMetadata { path_lower = %s }", m.path_lower);
		return this;
	}
}
