package com.jalnetor.cloudsync.protocols.googledrive;

import com.jalnetor.cloudsync.protocols.common.BaseModel;

/**
 * PATCH body that only changes the name.
 */
public class GoogleDrive$UpdateMetadata extends BaseModel {
	public String name;
}
