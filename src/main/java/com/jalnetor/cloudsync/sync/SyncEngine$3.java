package com.jalnetor.cloudsync.sync;

import com.jalnetor.cloudsync.database.rows.FileRow;
import com.elmelia.diff.KeyExtractor;

class SyncEngine$3 implements KeyExtractor<FileRow> {
    final SyncEngine engine;

    SyncEngine$3(SyncEngine cls) {
        engine = cls;
    }

    @Override // com.elmelia.diff.KeyExtractor
    public String key(FileRow a) {
        // Keys rows by localRelativePath so they pair with disk-file keys.
        return a.localRelativePath;
    }
}
