package com.jalnetor.cloudsync.sync;

import com.jalnetor.cloudsync.database.rows.FileRow;
import com.jalnetor.cloudsync.protocols.box.Box;
import com.jalnetor.cloudsync.protocols.googledrive.GoogleDrive;

/**
 * Remote side of a comparison; boxItem or driveFile carries the provider's raw item.
 */
public class RemoteFileEntry extends SyncFileKey {
    public Box.ItemResource boxItem;
    public GoogleDrive.FileResource driveFile;
    public boolean exists;
    public FileRow row;
}
