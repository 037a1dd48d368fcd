/*
 * Declares, in its constructor, what the service locator supplies for each service type:
 * ready-made objects for the Android Context and its ContentResolver, interface-to-class pairs,
 * and classes bound to themselves. MyApplication.initInjector builds this module with the App
 * scope, then registers the registry and resolver and calls ServiceLocator.initialize. Services
 * that later code fetches through ServiceLocator, such as SleepTimerManager and StringResolver,
 * are declared here.
 */
package com.jalnetor.cloudsync.app;

import android.content.ContentResolver;
import android.content.Context;

import com.jalnetor.cloudsync.database.MainDatabaseProvider;
import com.jalnetor.cloudsync.dropboxtest.MailCheckScheduler;
import com.jalnetor.cloudsync.dropboxtest.SleepTimerManager;
import com.jalnetor.cloudsync.dropboxtest.SyncEvent;
import com.jalnetor.commons.BiPredicate;
import com.jalnetor.commons.FileChecker;
import com.jalnetor.commons.events.EventHub;
import com.jalnetor.commons.ioc.ServiceModule;
import com.jalnetor.commons.ioc.ServiceScope;
import com.jalnetor.commons.network.ConnectivityDetector;
import com.jalnetor.commons.network.NetworkStatus;
import com.jalnetor.commons.preferences.ContextPreferencesProvider;
import com.jalnetor.commons.preferences.PreferencesProvider;
import com.jalnetor.commons.storage.Storage;
import com.jalnetor.commons.storage.StorageImpl;
import com.jalnetor.commons.time.Clock;
import com.jalnetor.commons.time.ClockImpl;
import com.jalnetor.plugins.purchase.BillingService;
import com.jalnetor.plugins.purchase.PurchasesStorage;
import com.elmelia.StringResolver;
import com.elmelia.db.DatabaseFactory;
import com.elmelia.db.DatabaseService;
import com.elmelia.db.DatabaseServiceImpl;

public class AppInjectorModule extends ServiceModule {

    public AppInjectorModule(final ServiceScope serviceScope, Context context) {
        super(serviceScope);
        // Existing objects are bound as they are; the ContentResolver is taken from the same
        // context.
        bindInstance(Context.class, context);
        bindInstance(ContentResolver.class, context.getContentResolver());
        bindInterface(Storage.class, StorageImpl.class);
        bindClass(MainDatabaseProvider.class);
        // Both DatabaseService and DatabaseFactory are served by DatabaseServiceImpl.
        bindInterface(DatabaseService.class, DatabaseServiceImpl.class);
        bindInterface(DatabaseFactory.class, DatabaseServiceImpl.class);
        bindInterface(Clock.class, ClockImpl.class);
        bindInterface(PreferencesProvider.class, ContextPreferencesProvider.class);
        bindInterface(FileChecker.class, BiPredicate.class);
        bindClass(EventHub.class);
        // MyApplication$3$1 fetches SyncEvent from the locator to reach its LogListener.
        bindClass(SyncEvent.class);
        bindClass(ConnectivityDetector.class);
        bindClass(NetworkStatus.class);
        // StringResources.resolveString looks up StringResolver, so its getters get their text
        // from ResourceStringProvider.
        bindInterface(StringResolver.class, ResourceStringProvider.class);
        // StringResourceInitializer's constructor fills the StringResources id fields; until an
        // instance exists, those ids stay 0.
        bindClass(StringResourceInitializer.class);
        // onCreate fetches SleepTimerManager and starts it as its final step.
        bindClass(SleepTimerManager.class);
        bindClass(MailCheckScheduler.class);

        bindClass(PurchasesStorage.class);
        bindClass(BillingService.class);
    }

}
