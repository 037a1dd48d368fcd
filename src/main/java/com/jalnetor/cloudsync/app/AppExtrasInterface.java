package com.jalnetor.cloudsync.app;

import com.jalnetor.commons.CopyOptions;

/**
 * Adds no members; liteFileTracks is reached through this type.
 */
public interface AppExtrasInterface extends CopyOptions {
}
