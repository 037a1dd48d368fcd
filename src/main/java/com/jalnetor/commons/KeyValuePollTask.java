/*
 * Thread body that expunges cleared entries from KeyValueQueue's queue. If interrupted, it ends
 * the thread with a RuntimeException.
 */
package com.jalnetor.commons;

class KeyValuePollTask implements Runnable {
    @Override
    public void run() {
        try {
            KeyValueQueue.pollQueue(KeyValueQueue.queue);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }
}
