/*
 * Plain data holder for a cloud link's name, path and type strings.
 */
package com.jalnetor.filebrowser.cloud;

public class CloudLink {
	public String name;
	public String path;
	public String type;
}
