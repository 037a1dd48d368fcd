package com.jalnetor.cloudsync.activity;

/**
 * Nested screens of the Info screen that other panels open.
 */
public enum Screen {
    CONFIG_ITEMS,
    SYNC_ITEMS
}
