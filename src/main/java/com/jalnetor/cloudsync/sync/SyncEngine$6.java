package com.jalnetor.cloudsync.sync;

import com.jalnetor.cloudsync.activity.SyncTask;
import com.jalnetor.cloudsync.dropboxtest.SyncPhase;

class SyncEngine$6 extends BackgroundTask {
    final SyncEngine engine;

    SyncEngine$6(SyncEngine cls) {
        super();
        engine = cls;
    }

    @Override // com.jalnetor.cloudsync.sync.BackgroundTask
    public void doWork() throws Exception {
        // Runs until findPendingTask returns null.
        while (true) {
            SyncTask task = engine.findPendingTask(SyncPhase.HandleRemoteChanges);
            if (task != null) {
                // Only a true result moves the task to Completed; otherwise its phase is left
                // unchanged.
                if (engine.processRemoteTask(task)) {
                    engine.scheduleTask(task, SyncPhase.Completed);
                }
            } else {
                return;
            }
        }
    }
}
