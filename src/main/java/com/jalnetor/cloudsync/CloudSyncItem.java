/*
 * One list entry: a shown title, an icon-hiding flag, a free tag and a status.
 */
package com.jalnetor.cloudsync;

import com.jalnetor.cloudsync.dropboxtest.RemotePath;

public class CloudSyncItem {
	public String title;
	public boolean hidden;
	public Object tag;
	public RemotePath status;
}
