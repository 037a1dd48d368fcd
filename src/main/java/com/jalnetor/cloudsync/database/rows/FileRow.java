/*
 * Persisted record of one remote file or directory within a configuration. It links to its parent
 * by remote id and by row id, and carries revision, hash and server-side state flags.
 */
package com.jalnetor.cloudsync.database.rows;

import com.jalnetor.cloudsync.database.ActiveRecord;
import com.jalnetor.annotations.Column;

public class FileRow extends ActiveRecord {
	@Column(name = "path_lower")
	public String path_lower;

	@Column(name = "localRelativePath")
	public String localRelativePath;

	@Column(name = "remoteId")
	public String remoteId;

	public long sequence_id = -1;

	@Column(name = "remoteParentId")
	public String remoteParentId;

	/**
	 * Defaults to -1 until a parent row id is set, the same default as sequence_id.
	 */
	@Column(name = "parentRowId")
	public int parentRowId = -1;

	public String rev;
	public String etag;
	@Column(name = "hash")
	public String hash;

	@Column(name = "configId")
	public int configId;

	public boolean isDirectory;

	/**
	 * A row is a file exactly when it is not a directory, so there is no third kind.
	 */
	public boolean isFile() {
		return !isDirectory();
	}

	public boolean isDirectory() {
		return isDirectory;
	}

	public String remoteName;

	public String mimeType;

	public long fileTimestamp;

	@Column(name = "deletedOnServer")
	public boolean deletedOnServer = false;

	@Column(name = "relocated")
	public boolean relocated;
}
