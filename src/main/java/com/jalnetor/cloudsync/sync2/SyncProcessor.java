package com.jalnetor.cloudsync.sync2;

import com.jalnetor.cloudsync.database.rows.ConfigRow;

import java.io.File;

import org.scribe.model.Token;

/**
 * Runs the sync of one folder pair within a session (sync.SyncEngine).
 */
public interface SyncProcessor {
	/**
	 * Each call works on one folder pair within the given session and may throw any exception.
	 */
	void syncConfig(SyncSession session, ConfigRow config, File localRoot) throws Exception;

	void sync(SyncSession session, ConfigRow config, File localRoot) throws Exception;

	void syncLocalChanges(SyncSession session, ConfigRow config, Token token) throws Exception;
}
