/*
 * Records one file delete within a sync session; constructing it appends it to that session's
 * deletes list.
 */
package com.jalnetor.cloudsync.sync2;

import java.io.File;
import java.util.Date;

public class FileDelete {
    public File file;
    public Date modified;
    public Date accessed;
    public Date startTime;
    public Date endTime;
    public Exception error;

    public FileDelete(final SyncSession session) {
        session.addDelete(this);
    }
}
