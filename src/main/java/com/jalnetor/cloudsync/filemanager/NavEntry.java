/*
 * One breadcrumb level: path, provider tag, loaded children and saved list scroll; an empty title
 * makes the activity fetch it.
 */
package com.jalnetor.cloudsync.filemanager;

import com.jalnetor.cloudsync.dropboxtest.RemotePath;
import com.jalnetor.commons.utils.CommonUtils;

import java.util.List;

public class NavEntry {
    public RemotePath location;
    public Object data;
    public String title;
    public List<?> children = CommonUtils.newArrayList();
    public int scrollPosition;
    public int scrollOffset;
}
