/*
 * Callback applied to a file row together with its current remote path.
 */
package com.jalnetor.cloudsync.dropboxtest;

import com.jalnetor.cloudsync.database.rows.FileRow;

public interface FileRowCallback {
	void process(FileRow row, String remotePathCurrent) throws Exception;
}
