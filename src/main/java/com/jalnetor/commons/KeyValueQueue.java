/*
 * Holds one process-wide reference queue for KeyValueMap entries, along with a background thread
 * that drains it.
 */
package com.jalnetor.commons;

import com.jalnetor.commons.diagnostic.Track;
import com.jalnetor.commons.threading.BackgroundRunner;

import java.lang.ref.ReferenceQueue;

class KeyValueQueue {
    static ReferenceQueue<Object> queue;

    private KeyValueQueue() {
    }

    public static synchronized ReferenceQueue<?> getQueue() {
        // The queue is created on the first request only. The synchronized method stops two
        // callers from starting two poll threads, and the field is set before start so the thread
        // reads a non-null queue.
        if (queue == null) {
            queue = new ReferenceQueue<Object>();
            Thread pollThread = new Thread(new KeyValuePollTask());
            BackgroundRunner.configure(pollThread, KeyValueMap.class);
            pollThread.start();
        }
        return queue;
    }

    protected static void pollQueue(ReferenceQueue<Object> queue) throws InterruptedException {
        while (true) {
            // Blocks until the garbage collector enqueues an entry. Anything other than a
            // Reflection here ends the thread with ClassCastException.
            Reflection entry = (Reflection) queue.remove();
            entry.expunge();
            Track.me("GC", "Poll Queue. 1 entry removed.");
        }
    }
}
