/*
 * One row of the file-operation list: the session plus exactly one file entry, as
 * SyncItemsView.buildItems fills it; the other three stay null.
 */
package com.jalnetor.cloudsync.folderpairs;

import com.jalnetor.cloudsync.sync2.FileCheck;
import com.jalnetor.cloudsync.sync2.FileCopy;
import com.jalnetor.cloudsync.sync2.FileDelete;
import com.jalnetor.cloudsync.sync2.FileStatus;
import com.jalnetor.cloudsync.sync2.SyncSession;

public class SyncItem {

	public SyncSession syncEntry;
	public FileCopy download;
	public FileDelete upload;
	public FileCheck localDelete;
	public FileStatus serverDelete;

}
