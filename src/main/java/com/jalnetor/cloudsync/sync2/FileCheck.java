/*
 * Records one file check within a sync session; constructing it appends it to that session's files
 * list.
 */
package com.jalnetor.cloudsync.sync2;

import java.io.File;
import java.util.Date;

public class FileCheck {
    public File file;
    public Date modified;
    public Date accessed;
    public Date startTime;
    public Date endTime;
    public Exception error;

    public FileCheck(final SyncSession session) {
        session.addCheck(this);
    }
}
