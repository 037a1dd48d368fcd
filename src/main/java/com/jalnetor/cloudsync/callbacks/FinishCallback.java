/*
 * Callback interface with one no-argument method, onFinish.
 */
package com.jalnetor.cloudsync.callbacks;

public interface FinishCallback {
    void onFinish();
}
