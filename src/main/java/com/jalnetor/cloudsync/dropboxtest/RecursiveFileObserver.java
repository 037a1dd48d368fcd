package com.jalnetor.cloudsync.dropboxtest;

/**
 * What a PathEventObserver reports its directory's events to, with their full paths.
 */
public abstract class RecursiveFileObserver {
	public abstract void onEvent(int event, String fullPath);
}
