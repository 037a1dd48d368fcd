package com.jalnetor.cloudsync.protocols.googledrive;

import com.jalnetor.cloudsync.protocols.common.BaseModel;

/**
 * Query arguments for a files listing.
 */
public class GoogleDrive$FilesListArg extends BaseModel {
	/**
	 * Drive search expression, e.g. "(trashed = false)".
	 */
	public String q;// Query string for searching files.
}
