/*
 * Watches one directory for file events and forwards each event to a shared RecursiveFileObserver,
 * with the event's relative path turned into a full path.
 */
package com.jalnetor.cloudsync.dropboxtest;

import android.os.FileObserver;

class PathEventObserver extends FileObserver {
	final RecursiveFileObserver listener;
	private String path;

	public PathEventObserver(RecursiveFileObserver listener, String path,
			int mask) {
		super(path, mask);
		this.listener = listener;
		this.path = path;
	}

	@Override
	public void onEvent(int event, String path) {
		// The watched directory is prefixed, so "/sdcard/a" with event path "b.txt" forwards
		// "/sdcard/a/b.txt".
		String enchancedPath = this.path + "/" + path;
		listener.onEvent(event, enchancedPath);
	}
}
