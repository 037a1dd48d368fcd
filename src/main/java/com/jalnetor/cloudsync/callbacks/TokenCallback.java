/*
 * Callback interface with one method that receives a token string.
 */
package com.jalnetor.cloudsync.callbacks;

public interface TokenCallback {
    void onToken(String str);
}
