/*
 * Drives syncing for one configuration. Remote changes are found by polling the dropbox client
 * with the current cursor on a LatchedWorker whose doWork runs onSyncTick. Local changes come from
 * a FileObserver on the configured folder, and both routes end in sessions queued on the shared
 * PriorityWorkQueue. scheduleSync releases the worker, so a network change or a new cursor leads
 * to another poll. After each session the config row's cursor is fed back through setCursor, and
 * subclasses supply the session work through onSessionStarted and onSessionFinished.
 */
package com.jalnetor.cloudsync.sync2;

import android.os.FileObserver;

import com.jalnetor.cloudsync.database.rows.ConfigRow;
import com.jalnetor.cloudsync.helpers.SyncUtils;
import com.jalnetor.cloudsync.providers.CloudProviders;
import com.jalnetor.commons.events.EventHub;
import com.jalnetor.commons.network.NetworkListener;
import com.jalnetor.commons.utils.CommonUtils;
import com.jalnetor.extras.Identity;
import com.elmelia.async2.LatchedWorker;
import com.elmelia.async2.PriorityWorkQueue;
import com.elmelia.eventing.EventBus2;

public abstract class SyncEngine {
    private LatchedWorker changeListener;
    private EventHub listenerRegistry;
    private EventBus2 eventBus;
    /**
     * The remote cursor to poll with; it is read and written only while holding the engine's
     * monitor.
     */
    private String cursor;
    private int configId;
    private PriorityWorkQueue<Runnable> taskQueue;
    private FileObserver fileObserver;
    /**
     * True from the first counted file event until its queued task has run, so a burst of events
     * queues one task.
     */
    boolean localChangesPending;

    /**
     * configId must name an existing config row, since its localPath is read at once. The worker
     * and queue start before the observer, so early file events already find a running queue.
     */
    public SyncEngine(final int configId, final PriorityWorkQueue<Runnable> taskQueue) {
        this.changeListener = new LatchedWorker() {
            @Override
            public void doWork() {
                SyncEngine.this.onSyncTick();
            }
        };
        this.listenerRegistry = CommonUtils.getSettingsService();
        this.eventBus = CommonUtils.newEventBus();
        this.configId = configId;
        this.taskQueue = taskQueue;
        this.changeListener.start();
        this.taskQueue.start();
        final ConfigRow configRow = SyncUtils.getConfigRowById(configId);
        (this.fileObserver = new FileObserver(configRow.localPath) {
            public void onEvent(final int event, final String path) {
                SyncEngine.this.onLocalFileEvent(event, path);
            }
        }).startWatching();
        // A network change calls scheduleSync, which triggers a fresh poll.
        this.registerNetworkListener();
    }

    private void registerNetworkListener() {
        this.listenerRegistry.subscribe(this.eventBus, new NetworkListener() {
            @Override
            public void onChange() {
                SyncEngine.this.scheduleSync();
            }
        });
    }

    final void scheduleSync() {
        this.changeListener.release();
    }

    final void onSyncTick() {
        this.pollRemoteChanges();
    }

    /**
     * The compare and store happen under the lock, while scheduleSync runs outside it. An equal
     * cursor, null to null included, returns without waking the poller.
     */
    public void setCursor(final String cursor) {
        synchronized (this) {
            if (CommonUtils.areEqual(cursor, this.cursor)) {
                return;
            }
            this.cursor = cursor;
        }
        this.scheduleSync();
    }

    /**
     * The cursor is re-read on every pass, so a setCursor during polling is used by the next call.
     * A null or empty cursor ends the loop, and no changes means poll again. On changes, the
     * cursor just polled is handed to onRemoteChanges and the loop stops. Any exception ends this
     * poll and is reported.
     */
    private void pollRemoteChanges() {
        try {
            String cursor = null;
            while (true) {
                synchronized (this) {
                    cursor = this.cursor;
                }
                if (CommonUtils.isEmptyString(cursor)) {
                    break;
                }
                if (!CloudProviders.dropbox.pollChanges(cursor, 30).changes) {
                    continue;
                }
                this.onRemoteChanges(cursor);
                break;
            }
        } catch (Exception e) {
            SyncUtils.reportException(e);
        }
    }

    private void onLocalFileEvent(final int event, final String path) {
        // Only event values other than exactly 8, 16, 4 and 1 count, and only while no
        // local-change task is pending.
        if (!this.localChangesPending && event != 8 && event != 16 && event != 4 && event != 1) {
            this.localChangesPending = true;
            this.taskQueue.enqueue((Runnable) new Runnable() {
                @Override
                public void run() {
                    try {
                        // Creating the state also adds it to SyncHistory, through the SyncState
                        // constructor.
                        final SyncState state = SyncHistory.createState(Identity.identity("Local changes detected"));
                        SyncEngine.this.queueSession(new SyncSession(SyncEngine.this.configId, state));
                    } finally {
                        // queueSession only enqueues, so the flag clears as soon as the session is
                        // queued, not when it finishes.
                        SyncEngine.this.localChangesPending = false;
                    }
                }
            });
        }
    }

    /**
     * Moves the cursor check from the polling thread onto the task queue.
     */
    private void onRemoteChanges(final String cursor) {
        this.taskQueue.enqueue((Runnable) new Runnable() {
            @Override
            public void run() {
                SyncEngine.this.checkRemoteCursor(cursor);
            }
        });
    }

    /**
     * Unlike the engine's own triggers, this records the session in the caller's state before
     * queueing it.
     */
    public void startSession(final SyncState state) {
        final SyncSession session = new SyncSession(this.configId, state);
        state.sessions.add(session);
        this.queueSession(session);
    }

    private void queueSession(final SyncSession session) {
        // Counting starts at enqueue, so SyncRunTracker reports running while the session still
        // waits. The stop in finally balances it even when runSession throws.
        SyncRunTracker.start();
        this.taskQueue.enqueue((Runnable) new Runnable() {
            @Override
            public void run() {
                try {
                    SyncEngine.this.runSession(session);
                } finally {
                    // lastSyncDate is set and listeners refreshed even when the run failed.
                    session.state.lastSyncDate = SyncUtils.newDate();
                    session.state.notifyChanged();
                    SyncRunTracker.stop();
                }
            }
        });
    }

    /**
     * Reads the config row fresh on the queue thread. Whether a "Remote changes detected" session
     * is queued depends on how the row's stored cursor compares with the polled one.
     */
    private void checkRemoteCursor(final String remoteCursor) {
        final ConfigRow configRow = SyncUtils.getConfigRowById(this.configId);
        if (!CommonUtils.notEqual(configRow.cursor, remoteCursor)) {
            final SyncState state = SyncHistory.createState(Identity.identity("Remote changes detected"));
            final SyncSession session = new SyncSession(this.configId, state);
            this.queueSession(session);
        }
    }

    /**
     * Hooks run in order, started then finished, and session.id is the config id. Afterwards the
     * stored cursor goes to setCursor: if it still equals the engine's cursor, nothing more
     * happens. If it differs, it is stored and another poll is scheduled.
     */
    final void runSession(final SyncSession session) {
        this.onSessionStarted(session);
        this.onSessionFinished(session);
        final ConfigRow configRow = SyncUtils.getConfigRowById(session.id);
        this.setCursor(configRow.cursor);
    }

    protected abstract void onSessionStarted(final SyncSession p0);

    protected abstract void onSessionFinished(final SyncSession p0);
}
