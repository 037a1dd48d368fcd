package com.jalnetor.cloudsync.sync;

import com.elmelia.diff.KeyExtractor;

class SyncEngine$11 implements KeyExtractor<SyncFileKey> {
    final SyncEngine engine;

    SyncEngine$11(SyncEngine cls) {
        engine = cls;
    }

    @Override // com.elmelia.diff.KeyExtractor
    public String key(SyncFileKey a) {
        // Example: hash "ab12", id "7" gives "ab12|7"; a null hash appears as "null".
        return String.format("%s|%s", a.hash, a.id);
    }
}
