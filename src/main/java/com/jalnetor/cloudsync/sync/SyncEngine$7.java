package com.jalnetor.cloudsync.sync;

import com.jalnetor.cloudsync.activity.SyncTask;
import com.jalnetor.cloudsync.dropboxtest.SyncPhase;
import com.jalnetor.commons.utils.CommonUtils;
import com.jalnetor.pub.commons.utils.StringUtils;

import java.util.Collection;
import java.util.List;

class SyncEngine$7 extends BackgroundTask {
    final SyncEngine engine;

    SyncEngine$7(SyncEngine cls) {
        super();
        engine = cls;
    }

    @Override // com.jalnetor.cloudsync.sync.BackgroundTask
    public void doWork() {
        List<SyncTask> pendingTasks = engine.pendingTasks;
        // Holds the list's lock so the tally and the size check below see one consistent list.
        synchronized (pendingTasks) {
            List<Integer> remainedIds = CommonUtils.newArrayList();
            int completedCount = 0;
            for (SyncTask task : engine.pendingTasks) {
                // A task with a result counts as done even if its phase is not Completed.
                if (task.phase == SyncPhase.Completed || task.result != null) {
                    completedCount++;
                } else {
                    remainedIds.add(Integer.valueOf(task.taskId));
                }
            }
            engine.log("onCompletion / completed %s of %s tasks / remains [%s]", Integer.valueOf(completedCount), Integer.valueOf(CommonUtils.sizeOf((Collection<?>) engine.pendingTasks)), StringUtils.join(remainedIds, ", "));
            // True only when every task is done, including an empty list (0 of 0).
            if (CommonUtils.sizeOf((Collection<?>) engine.pendingTasks) == completedCount) {
                engine.taskAvailable.set(true);
            } else {
                engine.taskAvailable.set(false);
            }
        }
    }
}
