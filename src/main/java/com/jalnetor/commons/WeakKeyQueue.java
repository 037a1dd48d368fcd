/*
 * Keeps a single shared reference queue for WeakKeyMap entries and the background thread that
 * empties it.
 */
package com.jalnetor.commons;

import com.jalnetor.commons.diagnostic.Track;
import com.jalnetor.commons.threading.BackgroundRunner;

import java.lang.ref.ReferenceQueue;

class WeakKeyQueue {
    static ReferenceQueue<Object> queue;

    private WeakKeyQueue() {
    }

    /**
     * Lazy creation under the class lock means at most one poll thread starts. The field is
     * assigned before start, so the thread reads the queue rather than null.
     */
    public static synchronized ReferenceQueue<?> getQueue() {
        if (queue == null) {
            queue = new ReferenceQueue<Object>();
            Thread pollThread = new Thread(new WeakKeyPollTask());
            BackgroundRunner.configure(pollThread, WeakKeyMap.class);
            pollThread.start();
        }
        return queue;
    }

    protected static void pollQueue(ReferenceQueue<Object> queue) throws InterruptedException {
        while (true) {
            // Waits for each collected key's entry. Any non-WeakKeyEntry on this queue would end
            // the thread with ClassCastException.
            WeakKeyEntry entry = (WeakKeyEntry) queue.remove();
            entry.expunge();
            Track.me("GC", "Poll Queue. 1 entry removed.");
        }
    }
}
