package com.jalnetor.cloudsync.callbacks;

/**
 * Fired when the sync history changes, so the history screens reload.
 */
public interface RefreshListener {
    void onRefresh();
}
