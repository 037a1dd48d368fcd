package com.jalnetor.cloudsync.sync;

import com.jalnetor.text.LazyValue;

/**
 * Factory for the lazy SyncEngine; create() delegates so construction can be overridden
 * separately.
 */
class SyncEngine$1 extends LazyValue<SyncEngine> {
    @Override // com.jalnetor.text.LazyValue
    protected Object create() {
        return createEngine();
    }

    protected SyncEngine createEngine() {
        return new SyncEngine();
    }
}
