package com.jalnetor.cloudsync.protocols.googledrive;

import com.jalnetor.cloudsync.protocols.common.BaseModel;
import com.jalnetor.commons.utils.CommonUtils;

import java.util.List;

/**
 * Metadata sent when a resumable upload session starts.
 */
public class GoogleDrive$UploadMetadata extends BaseModel {
	public String name;
	public List<String> parents = CommonUtils.newArrayList();
	public String mimeType;
}
