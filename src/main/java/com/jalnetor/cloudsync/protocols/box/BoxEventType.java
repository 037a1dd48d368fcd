package com.jalnetor.cloudsync.protocols.box;

/**
 * The stream_type of a Box events call; SyncUtils.getBoxEventTypeName gives its name.
 */
public enum BoxEventType {
	All, Changes, Sync
}
