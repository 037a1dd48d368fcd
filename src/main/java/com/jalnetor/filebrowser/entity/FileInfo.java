package com.jalnetor.filebrowser.entity;

/**
 * Plain data holder for a file's path, name, modification time, mime type and size.
 */
public class FileInfo {
	public String path;
	public long lastModified;
	public String name;
	public String mimeType;
	public long size;
}
