package com.jalnetor.cloudsync.app;

/**
 * Compile-time switches; verboseHttpLogging controls the HTTP logging block in MyApplication.
 */
public class BuildFlags {

	public static final int sizeLimit = 15;
	public static final boolean featureEnabled = true;
	public static final boolean optionEnabled;
	public static final boolean extrasEnabled;
	public static final boolean verboseHttpLogging;
	/**
	 * Log the headers of each cloud request and reply (Box, Google Drive).
	 */
	public static final boolean dumpRequestHeaders = false;
	public static final boolean dumpResponseHeaders = false;

	static {
		optionEnabled = true;
		extrasEnabled = true;
		verboseHttpLogging = false;
	}

}
