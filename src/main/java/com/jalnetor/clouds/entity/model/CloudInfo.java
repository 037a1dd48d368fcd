package com.jalnetor.clouds.entity.model;

import com.jalnetor.clouds.CloudStorage;

/**
 * One storage the browser offers: its id, its name and, for clouds, its storage (null for local
 * storage).
 */
public abstract class CloudInfo {
	public final int cloudId;
	public final String cloudName;
	private CloudStorage storage;

	protected CloudInfo(int cloudId, String cloudName) {
		this.cloudId = cloudId;
		this.cloudName = cloudName;
	}

	/**
	 * Local storage keeps this null, while clouds override it to build their storage.
	 */
	protected CloudStorage createStorage() {
		return null;
	}

	public CloudStorage getCloudInstance() {
		// Created on first use, then the same instance is returned each time.
		if (storage == null)
			storage = createStorage();
		return storage;
	}
}
