/*
 * Callback interface with one method that receives a String value.
 */
package com.jalnetor.cloudsync.callbacks;

public interface StringListener {
    void onValue(String str);
}
