/*
 * Thread body that drains WeakKeyQueue's queue, and wraps an interrupt in a RuntimeException that
 * ends the thread.
 */
package com.jalnetor.commons;

class WeakKeyPollTask implements Runnable {
    @Override
    public void run() {
        try {
            WeakKeyQueue.pollQueue(WeakKeyQueue.queue);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }
}
