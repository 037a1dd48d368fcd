package com.jalnetor.clouds.entity.io;

import java.util.List;

public class CloudDirectory extends CloudEntry {
	/** Null until the storage has listed the folder. */
	public List<CloudEntry> contents;
	public CloudDirectory parent;

	public CloudDirectory(String path, String id) {
		super(path, id);
	}

	/**
	 * True even for an empty folder once it has been listed.
	 */
	public boolean isContentLoaded() {
		return contents != null;
	}
}
