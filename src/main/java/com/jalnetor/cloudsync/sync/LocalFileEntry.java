/*
 * SyncFileKey plus a file flag and its database FileRow.
 */
package com.jalnetor.cloudsync.sync;

import com.jalnetor.cloudsync.database.rows.FileRow;

public class LocalFileEntry extends SyncFileKey {
    public boolean isFile;
    public FileRow row;
}
