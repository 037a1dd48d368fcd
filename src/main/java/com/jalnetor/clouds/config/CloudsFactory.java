package com.jalnetor.clouds.config;

import com.jalnetor.clouds.entity.model.CloudInfo;
import com.jalnetor.commons.utils.CommonUtils;

import java.util.List;

/**
 * The registered storages in registration order; registering an id again keeps the first one, so
 * its storage and signed-in account live on.
 */
public class CloudsFactory {
	private static final List<CloudInfo> clouds = CommonUtils.newArrayList();

	public static synchronized void addCloudInfo(CloudInfo info) {
		// A second registration with the same cloudId is ignored, and the first one stays.
		if (getCloudInfo(info.cloudId) == null)
			clouds.add(info);
	}

	public static synchronized CloudInfo getCloudInfo(int id) {
		for (CloudInfo info : clouds) {
			if (info.cloudId == id)
				return info;
		}
		return null;
	}

	public static synchronized List<CloudInfo> getAllCloudsInfo() {
		// Returns a copy, so callers can iterate while others register.
		return new java.util.ArrayList<CloudInfo>(clouds);
	}
}
