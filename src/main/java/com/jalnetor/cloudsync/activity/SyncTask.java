package com.jalnetor.cloudsync.activity;

import com.jalnetor.cloudsync.database.rows.ConfigRow;
import com.jalnetor.cloudsync.database.rows.OAuthRow;
import com.jalnetor.cloudsync.dropboxtest.SyncPhase;
import com.jalnetor.cloudsync.protocols.box.Box.EventResource;
import com.jalnetor.cloudsync.protocols.dropbox.Dropbox.Metadata;
import com.jalnetor.cloudsync.protocols.dropbox.DropboxEvent;
import com.jalnetor.cloudsync.protocols.googledrive.GoogleDrive.ChangeResource;
import com.jalnetor.cloudsync.sync2.SyncSession;

import org.scribe.model.Token;

/**
 * One change the sync engine handles: a local path, or a remote change of one provider, moving
 * through the phases of SyncPhase. id numbers the tasks of the process in creation order.
 */
public class SyncTask {
	private static int lastId;

	public final int id = nextId();
	public SyncPhase phase;
	public Object result;
	public Exception error;

	public String localRelativePath;
	public Object remoteFile;
	public Token token;
	public ConfigRow config;
	public SyncSession session;
	public OAuthRow oauth;

	public Metadata dropboxMetadata;
	public DropboxEvent dropboxEvent;
	public ChangeResource driveChange;
	public EventResource boxEvent;

	/**
	 * synchronized so tasks created on different threads get distinct ids. The first id is 1, and
	 * the count wraps to negative after Integer.MAX_VALUE tasks.
	 */
	private static synchronized int nextId() {
		return ++lastId;
	}
}
