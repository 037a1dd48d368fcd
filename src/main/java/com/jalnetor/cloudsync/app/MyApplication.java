/*
 * Sets up the process when Android creates the application. It installs crash handling, copies
 * resource ids into shared library fields, configures diagnostic tracks and builds the service
 * locator. It then registers OAuth providers and a facade, starts a background service, makes sure
 * a connection-management row exists for account 0, and starts the sleep timer. Order matters: the
 * injector is built before the error reporter factory and before the SleepTimerManager lookup,
 * both of which fetch services from ServiceLocator.
 */
package com.jalnetor.cloudsync.app;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.jalnetor.cloudsync.database.rows.ConnectionManagementRow;
import com.jalnetor.cloudsync.dropboxtest.ConnectionManagementCache;
import com.jalnetor.cloudsync.dropboxtest.SleepTimerManager;
import com.jalnetor.cloudsync.helpers.SyncUtils;
import com.jalnetor.cloudsync.oauth.BoxOAuthProvider;
import com.jalnetor.cloudsync.oauth.DropboxOAuthProvider;
import com.jalnetor.cloudsync.oauth.GoogleDriveOAuthProvider;
import com.jalnetor.cloudsync.oauth.VkOAuthProvider;
import com.jalnetor.cloudsync.service.KeepUsAliveService;
import com.jalnetor.commons.CommonsR;
import com.jalnetor.commons.ResourceRegistry;
import com.jalnetor.commons.diagnostic.DiagnosticOutput;
import com.jalnetor.commons.diagnostic.DiagnosticSettings;
import com.jalnetor.commons.diagnostic.ErrorSettings;
import com.jalnetor.commons.diagnostic.Track;
import com.jalnetor.commons.ioc.ServiceLocator;
import com.jalnetor.commons.ioc.ServiceRegistry;
import com.jalnetor.commons.ioc.ServiceResolver;
import com.jalnetor.commons.ioc.ServiceWrapper;
import com.jalnetor.commons.utils.Dimens;
import com.jalnetor.errors.CrashHandler;
import com.jalnetor.internal.app.AppResources;
import com.jalnetor.plugins.purchase.core.DatabaseHolder;
import com.jalnetor.plugins.purchase.core.LicenseKeys;
import com.jalnetor.plugins.purchase.core.Resources;
import com.elmelia.oauth.OAuthFacadeRegistry;
import com.elmelia.oauth.OAuthProviderRegistry;

import fr.castorflex.android.smoothprogressbar.R;

import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;

public class MyApplication extends Application {

    @Override
    public void onCreate() {
        // Comes first, so every later startup step runs with the crash handler already installed.
        CrashHandler.install();

        // These three methods write this app's resource ids into the static fields of
        // AppResources, CommonsR and the purchase Resources class.
        initInternalResourceIds();
        initCommonsResourceIds();
        initPurchaseResourceIds();

        DiagnosticSettings.logFileProvider = new MyApplication$1();

        // Starts with defaultFileTracks. The branch below then replaces them, and liteFileTracks
        // is the same array object as defaultFileTracks, so the lite case keeps the starting set.
        Track.init(new DiagnosticOutput(), TrackTags.defaultFileTracks);

        // fullFileTracks adds SystemOut, Database, Info, OAuth and Technical to the five default
        // tags.
        if (SyncUtils.isDiagnosticsUnlocked(getAppContext())) {
            Track.setFileTracks(TrackTags.fullFileTracks);
        } else {
            Track.setFileTracks(AppExtrasInterface.liteFileTracks);
        }

        LicenseKeys.publicKey = "YOUR_PLAY_LICENSE_PUBLIC_KEY";
        DatabaseHolder.provider = new MyApplication$2();

        // Must come before the error reporter factory and the SleepTimerManager lookup, which
        // depend on the locator.
        initInjector(getApplicationContext());

        ErrorSettings.errorReporterFactory = new MyApplication$3();

        // Screen tracks are StackTrace, Screen and FileManager.
        Track.enableScreenTracks(TrackTags.screenFileTracks);

        // BuildFlags.verboseHttpLogging is false, so this block does not run. When enabled, it
        // raises the http wire and headers loggers to FINEST and switches commons-logging to
        // SimpleLog at debug level.
        if (BuildFlags.verboseHttpLogging) {
            Logger logger = Logger.getLogger("my.apache.http.wire");
            logger.setLevel(Level.FINEST);
            logger = Logger.getLogger("my.apache.http.headers");
            logger.setLevel(Level.FINEST);
            System.setProperty("my.apache.http.wire", "VERBOSE");
            System.setProperty("log.tag.my.apache.http.wire", "VERBOSE");

            System.setProperty("org.apache.commons.logging.Log", "org.apache.commons.logging.impl.SimpleLog");
            System.setProperty("org.apache.commons.logging.simplelog.showdatetime", "true");
            System.setProperty("org.apache.commons.logging.simplelog.log.httpclient.wire", "debug");
            System.setProperty("org.apache.commons.logging.simplelog.log.my.apache.http", "debug");
            System.setProperty("org.apache.commons.logging.simplelog.log.my.apache.http.headers", "debug");

            // Root handlers filter by level too, so they are also raised to FINEST; otherwise
            // FINEST records would still be dropped.
            Logger logger2 = Logger.getLogger("");
            Handler[] handlers = logger2.getHandlers();
            for (Handler handler : handlers) {
                handler.setLevel(Level.FINEST);
            }
        }

        // Caches Dimens.dimen results for each size in SyncUtils statics; initLayoutSizes is
        // called only after all of them are set.
        SyncUtils.dimen2 = Dimens.dimen(2);
        SyncUtils.dimen3 = Dimens.dimen(3);
        SyncUtils.dimen4 = Dimens.dimen(4);
        SyncUtils.dimen8 = Dimens.dimen(8);
        SyncUtils.dimen12 = Dimens.dimen(12);
        SyncUtils.dimen16 = Dimens.dimen(16);
        SyncUtils.dimen24 = Dimens.dimen(24);
        SyncUtils.dimen20 = Dimens.dimen(20);
        SyncUtils.dimen32 = Dimens.dimen(32);
        SyncUtils.dimen48 = Dimens.dimen(48);
        SyncUtils.dimen56 = Dimens.dimen(56);
        SyncUtils.initLayoutSizes();

        ResourceRegistry.register(R.class);

        // OAuth providers keyed by id: 8 Box, 6 Google Drive, 7 Dropbox, 9 VK.
        OAuthProviderRegistry.registerProvider(8, new BoxOAuthProvider());
        OAuthProviderRegistry.registerProvider(6, new GoogleDriveOAuthProvider());
        OAuthProviderRegistry.registerProvider(7, new DropboxOAuthProvider());
        OAuthProviderRegistry.registerProvider(9, new VkOAuthProvider());

        OAuthFacadeRegistry.registerFacade(new MyApplication$4(2));

        // Any exception from starting KeepUsAliveService is passed to Track.it and startup
        // continues.
        try {
            Context context = getAppContext();
            Intent service = new Intent(context, KeepUsAliveService.class);
            context.startService(service);
        } catch (Exception ex) {
            Track.it(ex);
        }

        // If findByAccountId(0) returns null, a new row with accountId 0 is saved; an existing row
        // is left as it is.
        ConnectionManagementCache management = SyncUtils.getPreferencesTable();
        ConnectionManagementRow rowR = management.findByAccountId(0);

        if (rowR == null) {
            management.save(createConnectionRow());
        }

        SleepTimerManager manager = ServiceLocator.getService(SleepTimerManager.class);
        manager.start();
    }

    /**
     * The Application is itself a Context; it is used for the diagnostics check and to start the
     * service.
     */
    private Context getAppContext() {
        return this;
    }

    /**
     * A new row with only accountId set to 0; its other fields keep their defaults.
     */
    private ConnectionManagementRow createConnectionRow() {
        ConnectionManagementRow rowR = new ConnectionManagementRow();
        rowR.accountId = 0;
        return rowR;
    }

    /**
     * The module's constructor does the binding work, so the object is not kept.
     */
    private void initInjector(Context context) {
        new AppInjectorModule(AppInjectorModule.App, context);

        // The locator gets the registry itself plus a ServiceWrapper around a resolver over that
        // same registry.
        ServiceRegistry services = new ServiceRegistry();
        ServiceLocator.register(services);

        ServiceResolver resolver = new ServiceResolver(services);
        ServiceLocator.register(new ServiceWrapper(resolver));

        // Called only after both registrations.
        ServiceLocator.initialize();
    }

    /**
     * Sets the ids for the app name, the progress subtitle and the progress dialog title layout.
     */
    private void initInternalResourceIds() {
        AppResources.Strings.appName = 2131558526;
        AppResources.Strings.progressSubtitle = 2131558524;
        AppResources.Layouts.progressDialogTitle = 2130903117;
    }

    /**
     * Sets ids for the shared dialog strings and the alert dialog title layout.
     */
    private void initCommonsResourceIds() {
        CommonsR.Strings.delete = 2131492916;
        CommonsR.Strings.error = 2131493165;
        CommonsR.Strings.caption = 2131493162;
        CommonsR.Strings.no = 2131493023;
        CommonsR.Strings.ok = 2131493163;
        CommonsR.Strings.message = 2131493166;
        CommonsR.Strings.empty = 2131493024;
        CommonsR.Strings.yes = 2131492897;
        CommonsR.Strings.cancel = 2131492898;
        CommonsR.Strings.close = 2131493033;

        CommonsR.Layouts.alertDialogTitle = 2130903112;
    }

    /**
     * Sets ids for the purchase prompt strings, the purchase layout and the billing menu.
     */
    private void initPurchaseResourceIds() {
        Resources.Strings.needToPurchase = 2131493148;
        Resources.Strings.get = 2131493149;
        Resources.Strings.title = 2131493024;

        Resources.Layouts.purchase = 2130903100;

        Resources.Menus.billing = 2131558582;
    }

}
