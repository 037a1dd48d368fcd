/*
 * Listener pair; LogView reads onLog's strings as tag, then message.
 */
package com.jalnetor.cloudsync.logging;

public interface LogListener {
    void onError(Throwable th);

    void onLog(String str, String str2);
}
