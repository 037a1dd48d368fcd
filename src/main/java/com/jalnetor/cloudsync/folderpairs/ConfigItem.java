/*
 * Pairs one list row with the sync session it was built from.
 */
package com.jalnetor.cloudsync.folderpairs;

import com.jalnetor.cloudsync.sync2.SyncSession;

public class ConfigItem {

	public SyncSession syncEntry;

}
