/*
 * Callback interface that receives progress values and coded text messages from ongoing work.
 */
package com.jalnetor.filebrowser.callbacks;

public interface StatusListener {
	void onProgress(int progress);

	void onMessage(int messageCode, String message);
}
