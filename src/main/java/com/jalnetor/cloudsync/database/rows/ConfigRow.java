/*
 * Persisted record of a sync configuration. It holds remote identifiers, a local path, the owning
 * account id, a mode, flags and a serialized remote path.
 */
package com.jalnetor.cloudsync.database.rows;

import com.jalnetor.cloudsync.dropboxtest.RemotePath;
import com.jalnetor.cloudsync.database.ActiveRecord;
import com.jalnetor.annotations.Column;

public class ConfigRow extends ActiveRecord {
	@Column(name = "remoteId")
	public String remoteId;

	@Column(name = "path_lower")
	public String path_lower;

	@Column(name = "localPath")
	public String localPath;

	@Column(name = "accountId")
	public int accountId;

	@Column(name = "syncMode")
	public int syncMode = 0;

	@Column(name = "enabled")
	public boolean enabled = true;

	@Column(name = "test")
	public boolean test;

	public String serializedRemotePath;
	public String cursor;

	/**
	 * Parses serializedRemotePath on every call instead of caching the result, so changes to the
	 * field show up immediately.
	 */
	public String getDisplayPath() {
		RemotePath remotePath = RemotePath.parse(serializedRemotePath);
		return RemotePath.getPathOrNull(remotePath);
	}
}
