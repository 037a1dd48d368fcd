/*
 * Callback interface with one method that receives an int value.
 */
package com.jalnetor.cloudsync.callbacks;

public interface IntListener {
    void onValue(int i);
}
