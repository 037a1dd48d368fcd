/*
 * Keeps a process-wide list of sync states, newest first, and asks the RefreshListener service to
 * refresh whenever a state is added. Every access to the list holds the list's monitor.
 */
package com.jalnetor.cloudsync.sync2;

import com.jalnetor.cloudsync.callbacks.RefreshListener;
import com.jalnetor.commons.utils.CommonUtils;

import java.util.Collection;
import java.util.List;

public class SyncHistory {
    private static final int MAX_SIZE = 100;
    private static List<SyncState> states;

    static {
        SyncHistory.states = CommonUtils.newArrayList();
    }

    /**
     * A state already present, as judged by containsEqual, is not added again and triggers no
     * refresh. A new one goes to index 0, so getLatest returns the most recently added.
     */
    public static void add(final SyncState state) {
        synchronized (SyncHistory.states) {
            if (CommonUtils.containsEqual(SyncHistory.states, state)) {
                return;
            }
            SyncHistory.states.add(0, state);
            // The 100 passed here is the same value as MAX_SIZE.
            CommonUtils.removeFrom(SyncHistory.states, 100);
        }
        notifyHistoryChanged();
    }

    public static List<SyncState> getAll() {
        synchronized (SyncHistory.states) {
            return CommonUtils.toList((Collection) SyncHistory.states);
        }
    }

    public static SyncState getLatest() {
        synchronized (SyncHistory.states) {
            return CommonUtils.firstOrNull(SyncHistory.states);
        }
    }

    /**
     * The SyncState constructor registers the new state, so it is already in the history when this
     * returns.
     */
    public static SyncState createState(final String name) {
        final SyncState state = new SyncState();
        state.name = name;
        return state;
    }

    private static void notifyHistoryChanged() {
        CommonUtils.getService(RefreshListener.class).onRefresh();
    }
}
