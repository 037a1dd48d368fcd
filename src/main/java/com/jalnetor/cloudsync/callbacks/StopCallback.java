/*
 * Callback interface with one no-argument method, onStop.
 */
package com.jalnetor.cloudsync.callbacks;

public interface StopCallback {
    void onStop();
}
