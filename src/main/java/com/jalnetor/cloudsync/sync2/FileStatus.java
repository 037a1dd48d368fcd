/*
 * Records one file status change within a sync session; constructing it appends it to the
 * session's changes list.
 */
package com.jalnetor.cloudsync.sync2;

import java.io.File;
import java.util.Date;

public class FileStatus {
    public File file;
    public Date modified;
    public Date accessed;
    public Date startTime;
    public Date endTime;
    public Exception error;

    public FileStatus(final SyncSession session) {
        session.addStatus(this);
    }
}
