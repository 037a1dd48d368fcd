package com.jalnetor.cloudsync.callbacks;

/**
 * Fired by SyncRunTracker when a sync run starts or ends.
 */
public interface SyncStatusListener {
    /**
     * Nothing says which run or state, so a listener asks the tracker itself.
     */
    void onStatusChanged();
}
