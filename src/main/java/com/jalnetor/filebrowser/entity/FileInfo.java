package com.jalnetor.filebrowser.entity;

/**
 * Plain data holder for a file's path, name and modification time.
 */
public class FileInfo {
	public String path;
	public long lastModified;
	public String name;
}
