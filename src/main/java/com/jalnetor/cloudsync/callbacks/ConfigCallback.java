package com.jalnetor.cloudsync.callbacks;

/**
 * Fired by ConfigCache whenever a folder pair is saved or deleted.
 */
public interface ConfigCallback {
    /**
     * Nothing says which pair changed, so a listener re-reads whatever it shows.
     */
    void onChanged();
}
