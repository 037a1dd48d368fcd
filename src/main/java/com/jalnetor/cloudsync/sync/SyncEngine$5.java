package com.jalnetor.cloudsync.sync;

import com.jalnetor.cloudsync.activity.SyncTask;
import com.jalnetor.cloudsync.dropboxtest.SyncPhase;

class SyncEngine$5 extends BackgroundTask {
    final SyncEngine engine;

    SyncEngine$5(SyncEngine cls) {
        super();
        engine = cls;
    }

    @Override // com.jalnetor.cloudsync.sync.BackgroundTask
    public void doWork() throws Exception {
        // Drains every HandleLocalChanges task; tasks with a remote file move on to
        // HandleRemoteChanges, others finish. Stops when none remain.
        while (true) {
            SyncTask task = engine.findPendingTask(SyncPhase.HandleLocalChanges);
            if (task != null) {
                engine.processLocalTask(task);
                if (task.remoteFile != null) {
                    engine.scheduleTask(task, SyncPhase.HandleRemoteChanges);
                } else {
                    engine.scheduleTask(task, SyncPhase.Completed);
                }
            } else {
                return;
            }
        }
    }
}
