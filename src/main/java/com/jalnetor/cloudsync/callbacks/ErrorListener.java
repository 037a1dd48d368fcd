/*
 * Callback interface with one method that receives an Exception.
 */
package com.jalnetor.cloudsync.callbacks;

public interface ErrorListener {
    void onError(Exception exc);
}
