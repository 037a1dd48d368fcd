/*
 * Kinds an item can take: none, a file, or a directory.
 */
package com.jalnetor.cloudsync.dropboxtest;

public enum ItemType {
	None, File, Directory
}
