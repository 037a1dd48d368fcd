/*
 * Holds one bug report as public string fields; ErrorActivity gets one from
 * CopyOptions.createReport and reads its package_version and uuid.
 */
package com.jalnetor.errors;

public class BugReport {
	// Settings
	public String protocol;
	public String domain;
	public String package_name;
	public String package_version;
	// Device
	public String model;
	public String board;
	public String brand;
	public String locale;
	public String version_release;
	public String version_incremental;
	public String version_sdk;
	// Optional
	public String details;
	public String stack;
	public String uuid;
}
