package com.jalnetor.cloudsync.activity;

import com.jalnetor.cloudsync.dropboxtest.RemotePath;

/**
 * One entry of the file manager's list: the provider's item and what the row shows.
 */
public class FileNode {
    public Object data;
    public boolean isFolder;
    public String sortKey;
    public String name;
    public String details;
    public RemotePath path;
}
