package com.jalnetor.cloudsync.protocols.googledrive;

import com.jalnetor.cloudsync.annotations.ProviderFor;
import com.jalnetor.cloudsync.protocols.common.BaseModel;
import com.jalnetor.commons.utils.CommonUtils;

import java.util.List;

/**
 * Drive file metadata. Fields not named in the request's "fields" stay null.
 */
public class GoogleDrive$FileResource extends BaseModel {
	public String id;
	public String name;

	@ProviderFor(String.class)
	public List<String> parents = CommonUtils.newArrayList();
	public String kind;
	public String mimeType;

	public String headRevisionId;

	public Long version;

	public Boolean trashed;

	public Long size;

	public String md5Checksum;

	public String modifiedTime;

	/**
	 * Not one of FILE_FIELDS, so Drive responses never fill it.
	 */
	public String computedParentId;

	public String description;
}
