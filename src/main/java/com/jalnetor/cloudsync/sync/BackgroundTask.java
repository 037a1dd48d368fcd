/*
 * Task base: prepare is an empty hook, and run delegates to the abstract doWork.
 */
package com.jalnetor.cloudsync.sync;

public abstract class BackgroundTask {
    public void prepare() {
    }

    public void run() throws Exception {
        doWork();
    }

    public abstract void doWork() throws Exception;
}
