package com.jalnetor.cloudsync.callbacks;

/**
 * Its single method reports cancellation; no refresh event is delivered.
 */
public interface RefreshListener {
    void onCancel();
}
