package com.jalnetor.cloudsync.sync;

import com.jalnetor.commons.utils.CommonUtils;
import com.elmelia.BiPredicate;

class SyncEngine$12 implements BiPredicate<LocalFileEntry, RemoteFileEntry> {
    final SyncEngine engine;

    SyncEngine$12(SyncEngine cls) {
        engine = cls;
    }

    @Override // com.elmelia.BiPredicate
    public boolean test(LocalFileEntry a, RemoteFileEntry b) {
        // Local and remote entries match only when both name and path are equal; id and hash are
        // ignored.
        return (CommonUtils.notEqual((Object) a.name, (Object) b.name) || CommonUtils.notEqual((Object) a.path, (Object) b.path)) ? false : true;
    }
}
