/*
 * Callback interface with one no-argument method, onRefresh.
 */
package com.jalnetor.cloudsync.callbacks;

public interface RefreshCallback {
    void onRefresh();
}
