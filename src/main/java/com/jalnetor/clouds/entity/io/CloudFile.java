package com.jalnetor.clouds.entity.io;

public class CloudFile extends CloudEntry {
	public String mimeType;
	public long size;
	/** Documents that only exist as cloud documents (no bytes) cannot be downloaded. */
	public boolean downloadable = true;

	public CloudFile(String path, String id) {
		super(path, id);
	}

	/**
	 * Defaults to true until something clears downloadable.
	 */
	public boolean canDownload() {
		return downloadable;
	}
}
