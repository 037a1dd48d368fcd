package com.jalnetor.cloudsync.protocols.googledrive;

import com.jalnetor.cloudsync.protocols.common.BaseModel;

/**
 * Reply to a files watch call.
 */
public class GoogleDrive$FilesWatchResponse extends BaseModel {
	public String kind;
}
