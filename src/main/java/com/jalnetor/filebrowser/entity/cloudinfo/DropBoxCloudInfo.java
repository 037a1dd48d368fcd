/*
 * Describes Dropbox as cloud id 0, named "Dropbox"; createStorage returns a new
 * DropBoxCloudStorage on each call.
 */
package com.jalnetor.filebrowser.entity.cloudinfo;

import com.jalnetor.clouds.CloudStorage;
import com.jalnetor.clouds.dropbox.DropBoxCloudStorage;
import com.jalnetor.clouds.entity.model.CloudInfo;

public class DropBoxCloudInfo extends CloudInfo {
	public DropBoxCloudInfo() {
		super(0, "Dropbox");
	}

	@Override
	protected CloudStorage createStorage() {
		return new DropBoxCloudStorage();
	}
}
