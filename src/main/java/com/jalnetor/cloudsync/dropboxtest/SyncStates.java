/*
 * Integer codes for the ready, busy and done sync states.
 */
package com.jalnetor.cloudsync.dropboxtest;

public class SyncStates {
	public static final int STATE_READY = 1;
	public static final int STATE_BUSY = 2;
	public static final int STATE_DONE = 3;
}
