package com.jalnetor.cloudsync.protocols.dropbox;

import com.jalnetor.cloudsync.protocols.common.BaseModel;
import com.jalnetor.cloudsync.protocols.dropbox.Dropbox.Metadata;

/**
 * One entry of a Dropbox listing as the sync engine handles it: the metadata, and the remote ids
 * of the item and of its parent folder.
 */
public class DropboxEvent extends BaseModel {
	/**
	 * None of the three fields has an initializer, so each stays null until a caller sets it.
	 */
	public Metadata metadata;
	public String remoteId;
	public String remoteParentId;
}
