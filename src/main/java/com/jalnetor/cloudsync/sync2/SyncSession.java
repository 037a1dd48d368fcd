/*
 * Collects the record of one sync run for a config id: its SyncState, an error, log lines, and
 * lists of file copies, deletes, checks and status changes. The File record constructors add
 * themselves through the add methods, each appending under the session's monitor.
 */
package com.jalnetor.cloudsync.sync2;

import com.jalnetor.commons.utils.CommonUtils;

import java.util.List;

public class SyncSession {
    /**
     * The config id; SyncEngine reads the config row with it after the run.
     */
    public int id;
    public SyncState state;
    public Exception error;
    public List<String> log;
    public List<FileCopy> copies;
    public List<FileDelete> deletes;
    public List<FileCheck> files;
    public List<FileStatus> changes;
    public List<String> removedDirectories = CommonUtils.newArrayList();

    public SyncSession(final int id, final SyncState state) {
        this.log = CommonUtils.newArrayList();
        this.copies = CommonUtils.newArrayList();
        this.deletes = CommonUtils.newArrayList();
        this.files = CommonUtils.newArrayList();
        this.changes = CommonUtils.newArrayList();
        this.id = id;
        this.state = state;
    }

    /**
     * Counts one download on the shared state, which also registers the state and refreshes
     * listeners.
     */
    public void publish() {
        this.state.onDownloaded();
    }

    private void notifyListeners() {
    }

    public void addCopy(final FileCopy file) {
        synchronized (this) {
            this.copies.add(file);
        }
        this.notifyListeners();
    }

    public void addDelete(final FileDelete file) {
        synchronized (this) {
            this.deletes.add(file);
        }
        this.notifyListeners();
    }

    public void addCheck(final FileCheck file) {
        synchronized (this) {
            this.files.add(file);
        }
        this.notifyListeners();
    }

    public void addStatus(final FileStatus file) {
        synchronized (this) {
            this.changes.add(file);
        }
        this.notifyListeners();
    }
}
