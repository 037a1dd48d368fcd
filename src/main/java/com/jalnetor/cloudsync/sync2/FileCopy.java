/*
 * Records one file copy within a sync session; constructing it appends it to that session's copies
 * list.
 */
package com.jalnetor.cloudsync.sync2;

import java.io.File;
import java.util.Date;

public class FileCopy {
    public File file;
    public Date modified;
    public Date accessed;
    public Date startTime;
    public Date endTime;
    public Exception error;

    public FileCopy(final SyncSession session) {
        session.addCopy(this);
    }
}
