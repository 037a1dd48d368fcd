/*
 * SyncFileKey plus slots for a Box item or Google Drive file, an existence flag and a database
 * FileRow.
 */
package com.jalnetor.cloudsync.sync;

import com.jalnetor.cloudsync.database.rows.FileRow;
import com.jalnetor.cloudsync.protocols.box.Box.ItemResource;
import com.jalnetor.cloudsync.protocols.googledrive.GoogleDrive.FileResource;

public class RemoteFileEntry extends SyncFileKey {
    public ItemResource boxItem;
    public FileResource driveFile;
    public boolean exists;
    public FileRow row;
}
