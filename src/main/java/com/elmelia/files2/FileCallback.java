/*
 * Receives one File per call; implementations may throw any checked exception.
 */
package com.elmelia.files2;

import java.io.File;

public interface FileCallback {
	public void processFile(File current) throws Exception;
}
