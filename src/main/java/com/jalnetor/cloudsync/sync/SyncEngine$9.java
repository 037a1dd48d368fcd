package com.jalnetor.cloudsync.sync;

import com.jalnetor.cloudsync.database.rows.ConfigRow;
import com.jalnetor.cloudsync.dropboxtest.ThrowingAction;
import com.jalnetor.cloudsync.helpers.SyncUtils;
import com.jalnetor.cloudsync.sync2.SyncSession;

import java.io.File;

import org.scribe.model.Token;

/**
 * Deferred Box sync of one file for one config.
 */
class SyncEngine$9 implements ThrowingAction {
    final SyncEngine engine;
    private final ConfigRow configRow;
    private final SyncSession session;
    private final File file;

    SyncEngine$9(SyncEngine cls, ConfigRow configRow, SyncSession syncSession, File file) {
        engine = cls;
        this.configRow = configRow;
        session = syncSession;
        this.file = file;
    }

    @Override // com.jalnetor.cloudsync.dropboxtest.ThrowingAction
    public void run() throws Exception {
        Token oauth = SyncUtils.getOAuthForConfigRow(configRow);
        // The OAuth handle is fetched at run time; the trailing int passed to syncBox is always 0.
        engine.syncBox(session, oauth, configRow, file, 0);
    }
}
