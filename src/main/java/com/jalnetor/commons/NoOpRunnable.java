/*
 * Runnable whose run method does nothing, for callers that need a non-null task.
 */
package com.jalnetor.commons;

class NoOpRunnable implements Runnable {
    @Override
    public void run() {
    }

}
