/*
 * Converts Box items, Google Drive files and Dropbox events into one shape of id, hash, name and
 * directory flag. from picks a converter by runtime type, and each converter fills a fresh
 * instance. The hash comes from Box's sha1, Drive's md5Checksum or the Dropbox metadata's content
 * hash.
 */
package com.jalnetor.cloudsync.sync;

import com.jalnetor.cloudsync.helpers.SyncUtils;
import com.jalnetor.cloudsync.protocols.box.Box.ItemResource;
import com.jalnetor.cloudsync.protocols.dropbox.DropboxEvent;
import com.jalnetor.cloudsync.protocols.googledrive.GoogleDrive.FileResource;
import com.jalnetor.cloudsync.providers.CloudProviders;
import com.elmelia.UnexpectedException;

public class SyncFileInfo {
    public String id;
    public String hash;
    public String name;
    public boolean isDirectory;

    public static SyncFileInfo fromBoxItem(ItemResource driveFile) {
        SyncFileInfo file = new SyncFileInfo();
        file.id = driveFile.id;
        file.hash = driveFile.sha1;
        file.name = driveFile.name;
        file.isDirectory = CloudProviders.box.isFolder(driveFile);
        return file;
    }

    public static SyncFileInfo fromGoogleDriveFile(FileResource driveFile) {
        SyncFileInfo file = new SyncFileInfo();
        file.id = driveFile.id;
        file.hash = driveFile.md5Checksum;
        file.name = driveFile.name;
        file.isDirectory = CloudProviders.googleDrive.isFolder(driveFile);
        return file;
    }

    public static SyncFileInfo fromDropboxEntry(DropboxEvent driveFile) {
        SyncFileInfo file = new SyncFileInfo();
        file.id = driveFile.remoteId;
        file.hash = SyncUtils.getContentHash(driveFile.metadata);
        file.name = SyncUtils.getMetadataName(driveFile.metadata);
        // When the metadata has neither a file nor a folder part, isDirectory keeps its default of
        // false.
        if (driveFile.metadata.file != null) {
            file.isDirectory = false;
        } else if (driveFile.metadata.folder != null) {
            file.isDirectory = true;
        }
        return file;
    }

    public static SyncFileInfo from(Object driveFile) {
        SyncFileInfo file;
        if (driveFile instanceof SyncFileInfo) {
            // An existing SyncFileInfo comes back as the same instance, not a copy.
            file = (SyncFileInfo) driveFile;
        } else if (driveFile instanceof ItemResource) {
            file = fromBoxItem((ItemResource) driveFile);
        } else if (driveFile instanceof FileResource) {
            file = fromGoogleDriveFile((FileResource) driveFile);
        } else if (driveFile instanceof DropboxEvent) {
            file = fromDropboxEntry((DropboxEvent) driveFile);
        } else {
            // Any other type, including null, throws UnexpectedException, since instanceof is
            // false for null.
            throw new UnexpectedException(driveFile);
        }
        return file;
    }
}
