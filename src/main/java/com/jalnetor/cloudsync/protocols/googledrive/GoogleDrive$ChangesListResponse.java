package com.jalnetor.cloudsync.protocols.googledrive;

import com.jalnetor.cloudsync.annotations.ProviderFor;
import com.jalnetor.cloudsync.protocols.common.BaseModel;
import com.jalnetor.commons.utils.CommonUtils;

import java.util.List;

/**
 * One page of changes. nextPageToken means more pages follow, and newStartPageToken is the token
 * for later polling.
 */
public class GoogleDrive$ChangesListResponse extends BaseModel {
	public String kind;
	public String nextPageToken;
	public String newStartPageToken;
	@ProviderFor(GoogleDrive$ChangeResource.class)
	public List<GoogleDrive$ChangeResource> changes = CommonUtils.newArrayList();
}
