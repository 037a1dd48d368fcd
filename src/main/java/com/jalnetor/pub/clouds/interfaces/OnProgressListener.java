package com.jalnetor.pub.clouds.interfaces;

/**
 * Progress of a cloud transfer; handed on to the cloud file library.
 */
public interface OnProgressListener {
	void onProgress(int progress);
}
