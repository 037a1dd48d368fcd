package com.jalnetor.filebrowser.entity.cloudinfo;

import com.jalnetor.clouds.entity.model.CloudInfo;

/** Local storage: browsed through files, so it has no cloud storage. */
public class OptionalCloudInfo extends CloudInfo {
	public OptionalCloudInfo() {
		// A negative id, unlike the clouds' 0 to 3, marks local storage.
		super(-3, "SD card");
	}
}
