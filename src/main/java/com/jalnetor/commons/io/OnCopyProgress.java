package com.jalnetor.commons.io;

/**
 * Told the number of bytes copied so far after each block.
 */
public interface OnCopyProgress {
	void onProgress(int progress);
}
