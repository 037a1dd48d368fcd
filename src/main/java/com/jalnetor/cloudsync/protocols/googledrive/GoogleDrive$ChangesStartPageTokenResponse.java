package com.jalnetor.cloudsync.protocols.googledrive;

import com.jalnetor.cloudsync.protocols.common.BaseModel;

/**
 * Token that marks where later change listings start.
 */
public class GoogleDrive$ChangesStartPageTokenResponse extends BaseModel {
	public String kind;
	public String startPageToken;
}
