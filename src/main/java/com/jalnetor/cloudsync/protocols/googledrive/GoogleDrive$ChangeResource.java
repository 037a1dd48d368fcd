package com.jalnetor.cloudsync.protocols.googledrive;

import com.jalnetor.cloudsync.protocols.common.BaseModel;

/**
 * One entry of a changes page. removed means the file is gone or no longer accessible, and file
 * may then be null.
 */
public class GoogleDrive$ChangeResource extends BaseModel {
	public String kind;
	public String fileId;
	public boolean removed;
	public GoogleDrive$FileResource file;
	public String type;
}
