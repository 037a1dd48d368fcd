package com.jalnetor.cloudsync.callbacks;

/**
 * Fired by ConnectionManagementCache whenever a connection settings row changes.
 */
public interface ConnectionManagementCallback {
    /**
     * Nothing says which row changed, so a listener re-reads whatever it shows.
     */
    void onChanged();
}
