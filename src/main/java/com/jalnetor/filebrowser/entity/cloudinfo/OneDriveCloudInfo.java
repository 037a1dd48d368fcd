/*
 * Describes OneDrive as cloud id 3, named "OneDrive"; createStorage returns a new
 * OneDriveCloudStorage on each call.
 */
package com.jalnetor.filebrowser.entity.cloudinfo;

import com.jalnetor.clouds.CloudStorage;
import com.jalnetor.clouds.onedrive.OneDriveCloudStorage;
import com.jalnetor.clouds.entity.model.CloudInfo;

public class OneDriveCloudInfo extends CloudInfo {
	public OneDriveCloudInfo() {
		super(3, "OneDrive");
	}

	@Override
	protected CloudStorage createStorage() {
		return new OneDriveCloudStorage();
	}
}
