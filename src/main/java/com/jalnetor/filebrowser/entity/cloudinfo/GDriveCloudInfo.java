/*
 * Describes Google Drive as cloud id 2; createStorage returns a new GDriveCloudStorage on each
 * call.
 */
package com.jalnetor.filebrowser.entity.cloudinfo;

import com.jalnetor.clouds.CloudStorage;
import com.jalnetor.clouds.gdrive.GDriveCloudStorage;
import com.jalnetor.clouds.entity.model.CloudInfo;

public class GDriveCloudInfo extends CloudInfo {
	public GDriveCloudInfo() {
		super(2, "Google Drive");
	}

	@Override
	protected CloudStorage createStorage() {
		return new GDriveCloudStorage();
	}
}
