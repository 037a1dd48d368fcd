/*
 * One listed entry: relative path, revision, content hash and folder flag.
 */
package com.jalnetor.cloudsync.scenarios;

import com.jalnetor.annotations.Column;

public class FileEntry {

	@Column(name = "relativePath")
	public String relativePath;
	public RevisionTracker revision;
	public String hash;
	public boolean folder;

}
