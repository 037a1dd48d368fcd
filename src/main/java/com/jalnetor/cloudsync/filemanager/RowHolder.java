/*
 * Set as a list row's tag; links the row's widgets to the node it currently shows.
 */
package com.jalnetor.cloudsync.filemanager;

import com.jalnetor.cloudsync.activity.FileNode;

public class RowHolder {
    public RowViews views = new RowViews();
    protected FileNode node;
}
