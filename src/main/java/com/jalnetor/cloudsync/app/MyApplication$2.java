/*
 * Gives the purchase plugin its database by delegating to SyncUtils.getDatabase; onCreate installs
 * it as DatabaseHolder.provider.
 */
package com.jalnetor.cloudsync.app;

import com.jalnetor.cloudsync.helpers.SyncUtils;
import com.jalnetor.plugins.purchase.core.DatabaseProvider;
import com.elmelia.db.Database;

class MyApplication$2 implements DatabaseProvider {

    @Override
    public Database getDatabase() {
        return SyncUtils.getDatabase();
    }
}
