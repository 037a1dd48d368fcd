/*
 * Describes Box as cloud id 1, named "Box"; createStorage returns a new BoxComCloudStorage on each
 * call.
 */
package com.jalnetor.filebrowser.entity.cloudinfo;

import com.jalnetor.clouds.CloudStorage;
import com.jalnetor.clouds.boxcom.BoxComCloudStorage;
import com.jalnetor.clouds.entity.model.CloudInfo;

public class BoxComCloudInfo extends CloudInfo {
	public BoxComCloudInfo() {
		super(1, "Box");
	}

	@Override
	protected CloudStorage createStorage() {
		return new BoxComCloudStorage();
	}
}
