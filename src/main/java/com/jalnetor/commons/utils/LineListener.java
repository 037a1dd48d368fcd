/*
 * Callback that FileUtils.readLines calls once for each line it reads.
 */
package com.jalnetor.commons.utils;

public interface LineListener {
	void onLine(String line);
}
