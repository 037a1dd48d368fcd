/*
 * Phases of a sync run, in declaration order: local changes, remote changes, completed.
 */
package com.jalnetor.cloudsync.dropboxtest;

public enum SyncPhase {
	HandleLocalChanges, HandleRemoteChanges, Completed
}
