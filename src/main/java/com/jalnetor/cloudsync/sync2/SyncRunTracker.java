/*
 * Counts sync work between start and stop calls, and notifies the SyncStatusListener service only
 * when the count moves to or from zero. Tracing goes to Track under the "SyncStatus" tag unless
 * that tag is disabled.
 */
package com.jalnetor.cloudsync.sync2;

import com.jalnetor.cloudsync.callbacks.SyncStatusListener;
import com.jalnetor.commons.diagnostic.Track;
import com.jalnetor.commons.utils.CommonUtils;

public class SyncRunTracker {
    /**
     * Guarded by lock; nonzero means isRunning2 reports true.
     */
    private static int runningCount;
    private static Object lock;

    static {
        SyncRunTracker.runningCount = 0;
        SyncRunTracker.lock = new Object();
    }

    private static void logTrace(final String format, final Object... args) {
        if (Track.isDisabled("SyncStatus")) {
            return;
        }
        Track.me("SyncStatus", "[SyncStatus] " + format, args);
    }

    public static void start() {
        adjustRunning(1);
    }

    public static void stop() {
        adjustRunning(-1);
    }

    /**
     * Fires only when zero is crossed: going 0 to 1 fires, 1 to 2 and 2 to 1 do not, and 1 to 0
     * fires again. The listener is called after the lock is released, so it can call isRunning2.
     */
    private static void adjustRunning(final int delta) {
        boolean fire = false;
        logTrace("add(%s)", delta);
        synchronized (SyncRunTracker.lock) {
            final int oldState = SyncRunTracker.runningCount;
            SyncRunTracker.runningCount += delta;
            final int newState = SyncRunTracker.runningCount;
            int n;
            if (oldState == 0 && newState != 0) {
                n = 1;
            } else if (oldState != 0 && newState == 0) {
                n = 1;
            } else {
                n = 0;
            }
            fire = n != 0;
        }
        if (fire) {
            logTrace("fire()", delta);
            CommonUtils.getService(SyncStatusListener.class).onStatusChanged();
        }
    }

    public static boolean isRunning2() {
        boolean flag;
        synchronized (SyncRunTracker.lock) {
            flag = (SyncRunTracker.runningCount != 0);
        }
        logTrace("isRunning() = %s", flag);
        return flag;
    }
}
