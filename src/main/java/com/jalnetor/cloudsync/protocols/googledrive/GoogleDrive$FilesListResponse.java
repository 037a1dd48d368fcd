package com.jalnetor.cloudsync.protocols.googledrive;

import com.jalnetor.cloudsync.annotations.ProviderFor;
import com.jalnetor.cloudsync.protocols.common.BaseModel;
import com.jalnetor.commons.utils.CommonUtils;

import java.util.List;

/**
 * One page of files. nextPageToken is filled only if it was requested in fields.
 */
public class GoogleDrive$FilesListResponse extends BaseModel {

	public String nextPageToken;
	/**
	 * True when Drive did not search every corpus, so the list may be partial.
	 */
	public boolean incompleteSearch;
	public String kind;

	@ProviderFor(GoogleDrive$FileResource.class)
	public List<GoogleDrive$FileResource> files = CommonUtils.newArrayList();

}
