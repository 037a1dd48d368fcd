package com.jalnetor.cloudsync.dropboxtest;

import android.os.FileObserver;

import java.io.File;
import java.util.List;

import com.jalnetor.commons.utils.CommonUtils;

/**
 * Watches a directory and every directory below it, one PathEventObserver each, and reports the
 * events with their full paths.
 */
public abstract class RecursiveFileObserver {
	private final String path;
	private final int mask;
	private final List<PathEventObserver> observers = CommonUtils.newArrayList();

	public RecursiveFileObserver(String path, int mask) {
		this.path = path;
		this.mask = mask;
	}

	public synchronized void startWatching() {
		stopWatching();
		watch(new File(path));
	}

	private void watch(File directory) {
		PathEventObserver observer = new PathEventObserver(this, directory.getPath(), mask);
		observer.startWatching();
		observers.add(observer);
		File[] children = directory.listFiles();
		if (children != null) {
			for (File child : children) {
				if (child.isDirectory()) {
					watch(child);
				}
			}
		}
	}

	public synchronized void stopWatching() {
		for (FileObserver observer : observers) {
			observer.stopWatching();
		}
		observers.clear();
	}

	public abstract void onEvent(int event, String fullPath);
}
