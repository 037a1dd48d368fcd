/*
 * Plain record of a synced item's ids, hash, name, path and directory flag, extended by
 * LocalFileEntry and RemoteFileEntry.
 */
package com.jalnetor.cloudsync.sync;

public class SyncFileKey {
    public String id;
    public String hash;
    public String name;
    public String path;
    public String remoteId;
    public String remoteParentId;
    public boolean isDirectory;
}
