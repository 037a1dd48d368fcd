/*
 * Callback interface with one no-argument method, onReady.
 */
package com.jalnetor.cloudsync.callbacks;

public interface ReadyCallback {
    void onReady();
}
