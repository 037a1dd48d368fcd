package com.jalnetor.clouds.entity.io;

import java.util.Date;

/**
 * A file or folder: path is the display path ("/a/b"), id the cloud's own id (null where the
 * cloud addresses entries by path).
 */
public abstract class CloudEntry {
	public String id;
	public String path;
	public Date modified;

	protected CloudEntry(String path, String id) {
		this.path = path;
		this.id = id;
	}

	public String getName() {
		// The text after the last slash: "/a/b" gives "b", and "/" gives "".
		return path == null ? null : path.substring(path.lastIndexOf('/') + 1);
	}

	@Override
	public String toString() {
		return path;
	}
}
