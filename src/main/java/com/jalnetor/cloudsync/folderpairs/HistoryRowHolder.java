/*
 * Per-row holder pairing a sync history entry with its views.
 */
package com.jalnetor.cloudsync.folderpairs;

import com.jalnetor.cloudsync.sync2.SyncState;

public class HistoryRowHolder {
	public SyncState entry;
	public HistoryRowViews views = new HistoryRowViews();
}
