package com.jalnetor.cloudsync.app;

import com.jalnetor.commons.CopyOptions;

/**
 * liteFileTracks is reached through this type.
 */
public interface AppExtrasInterface extends CopyOptions {
    /**
     * The file tracks of the lite version: the starting set.
     */
    String[] liteFileTracks = TrackTags.defaultFileTracks;
}
