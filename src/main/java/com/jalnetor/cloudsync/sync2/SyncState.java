/*
 * Tracks one sync run's totals for display: its name, start and last-sync dates, and its upload,
 * download, delete and conflict counts, with the sessions started against it. Each counter method
 * increments while holding the object's monitor and makes sure the state is in SyncHistory. It
 * then asks the RefreshListener service to refresh.
 */
package com.jalnetor.cloudsync.sync2;

import com.jalnetor.cloudsync.callbacks.RefreshListener;
import com.jalnetor.cloudsync.helpers.SyncUtils;
import com.jalnetor.commons.utils.CommonUtils;

import java.util.Date;
import java.util.List;

public class SyncState {
    public String name;
    public List<SyncSession> sessions;
    public Date startDate;
    public Date lastSyncDate;
    public int uploadCount;
    public int downloadCount;
    public int deleteCount;
    public int conflictCount;
    public int syncMode;
    public boolean enabled;
    /**
     * Set after the first SyncHistory.add and read under the monitor.
     */
    private boolean registered;

    /**
     * Registering here means every new state appears in SyncHistory at once.
     */
    public SyncState() {
        this.sessions = CommonUtils.newArrayList();
        this.startDate = SyncUtils.newDate();
        this.registerState();
    }

    /**
     * Registers the state if needed and refreshes listeners without changing any count.
     */
    public void update() {
        this.registerState();
        this.notifyChanged();
    }

    public void onDownloaded() {
        synchronized (this) {
            ++this.downloadCount;
        }
        this.registerState();
        this.notifyChanged();
    }

    public void onUploaded() {
        synchronized (this) {
            ++this.uploadCount;
        }
        this.registerState();
        this.notifyChanged();
    }

    public void onDeleted() {
        synchronized (this) {
            synchronized (this) {
                ++this.deleteCount;
            }
            this.registerState();
            this.notifyChanged();
        }
    }

    public void onConflict() {
        synchronized (this) {
            synchronized (this) {
                ++this.conflictCount;
            }
            this.registerState();
            this.notifyChanged();
        }
    }

    public void notifyChanged() {
        CommonUtils.getService(RefreshListener.class).onRefresh();
    }

    /**
     * The flag check and SyncHistory.add run in separate steps, with add called outside this
     * state's lock. SyncHistory.add skips a state it already contains, so a repeated call adds
     * nothing.
     */
    private void registerState() {
        synchronized (this) {
            if (this.registered) {
                return;
            }
        }
        SyncHistory.add(this);
        synchronized (this) {
            this.registered = true;
        }
    }
}
