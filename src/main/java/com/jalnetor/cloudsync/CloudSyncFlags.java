/*
 * Holds a constant debug switch, set to false.
 */
package com.jalnetor.cloudsync;

public final class CloudSyncFlags {

	public static final boolean DEBUG = false;
}
