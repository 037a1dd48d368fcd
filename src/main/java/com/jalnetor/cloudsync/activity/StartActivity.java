/*
 * Runs the app's main screen: a navigation drawer that can switch between a normal menu and an
 * account list, a set of panels built once and shown or hidden per screen, and a purchase card
 * shown only while the plugin is not bought. The field mode both identifies the screen, by
 * reference comparison with the Screens lists, and acts as a stack of nested items; setScreenItems
 * replaces it, addScreenItem and popScreen push and pop, and refreshScreen then recomputes back
 * handling, the drawer toggle, the title, the options menu and panel visibility. Account changes
 * go through selectAccount, which updates the stored current flag, the drawer header and the menu.
 * Billing and app bus events reach listeners that move to the UI thread and call the same refresh
 * methods. The options menu starts a background sync and, when SyncUtils debug checks pass, test
 * runners, Box API scenarios and a VK message export that writes text and attachments to files.
 */
package com.jalnetor.cloudsync.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.CardView;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnetor.about.EulaActivity;
import com.jalnetor.about.VersionChecker;
import com.jalnetor.activity.ActivityButton;
import com.jalnetor.cloudsync.CloudSyncIcons;
import com.jalnetor.cloudsync.R;
import com.jalnetor.cloudsync.app.StringResources;
import com.jalnetor.cloudsync.callbacks.ErrorListener;
import com.jalnetor.cloudsync.callbacks.NavDrawerListener;
import com.jalnetor.cloudsync.callbacks.OAuthCallback;
import com.jalnetor.cloudsync.callbacks.SyncStatusListener;
import com.jalnetor.cloudsync.database.rows.ConfigRow;
import com.jalnetor.cloudsync.database.rows.OAuthRow;
import com.jalnetor.cloudsync.dropboxtest.DefaultDescribable;
import com.jalnetor.cloudsync.dropboxtest.IdGenerator;
import com.jalnetor.cloudsync.dropboxtest.OAuthCache;
import com.jalnetor.cloudsync.dropboxtest.SyncManager;
import com.jalnetor.cloudsync.folderpairs.AccountList;
import com.jalnetor.cloudsync.folderpairs.ConfigItemsView;
import com.jalnetor.cloudsync.folderpairs.FolderPairsView;
import com.jalnetor.cloudsync.folderpairs.LoginScreen;
import com.jalnetor.cloudsync.folderpairs.SyncHistoryList;
import com.jalnetor.cloudsync.folderpairs.SyncItemsView;
import com.jalnetor.cloudsync.helpers.DatabaseAccess;
import com.jalnetor.cloudsync.helpers.SyncUtils;
import com.jalnetor.cloudsync.logging.LogView;
import com.jalnetor.cloudsync.navdrawer.NavItem;
import com.jalnetor.cloudsync.oauth.OAuthRowCallback;
import com.jalnetor.cloudsync.ordering.OrderingUtils;
import com.jalnetor.cloudsync.preferences.SettingsActivity;
import com.jalnetor.cloudsync.protocols.box.Box;
import com.jalnetor.cloudsync.protocols.box.BoxEventType;
import com.jalnetor.clouds.config.Clouds;
import com.jalnetor.cloudsync.providers.CloudProviders;
import com.jalnetor.cloudsync.scenarios.DropboxTests;
import com.jalnetor.cloudsync.scenarios.FileSystemExperiments;
import com.jalnetor.cloudsync.scenarios.SyncScenarios;
import com.jalnetor.cloudsync.scenarios.SyncTestBase;
import com.jalnetor.cloudsync.sync2.SyncModes;
import com.jalnetor.cloudsync.sync2.SyncRunTracker;
import com.jalnetor.commons.debug.Stopwatch;
import com.jalnetor.commons.diagnostic.Track;
import com.jalnetor.commons.utils.CommonUtils;
import com.jalnetor.commons.utils.Dimens;
import com.jalnetor.commons.utils.FileNames;
import com.jalnetor.commons.utils.FileUtils;
import com.jalnetor.commons.utils.ThemeUtils;
import com.jalnetor.commons.utils.DateUtils;
import com.jalnetor.errors.CrashReporter;
import com.jalnetor.errors.activity.ErrorActivity;
import com.jalnetor.json.JsonHelper;
import com.jalnetor.helpers.BitmapUtils;
import com.jalnetor.helpers.DrawerHelper;
import com.jalnetor.helpers.HttpHelper;
import com.jalnetor.plugins.purchase.Billing;
import com.jalnetor.plugins.purchase.BuyHelper;
import com.jalnetor.plugins.purchase.PluginCache;
import com.jalnetor.plugins.purchase.PluginCacheListener;
import com.jalnetor.plugins.purchase.PurchaseStatus;
import com.jalnetor.pub.commons.utils.StringUtils;
import com.jalnetor.ui.LayoutBuilder;
import com.jalnetor.data.query.ListIndex;
import com.elmelia.ExpandArrowShape;
import com.elmelia.ShapeDrawables;
import com.elmelia.TextListAdapter;
import com.elmelia.UnexpectedException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import my.org.json.JSONArray;
import my.org.json.JSONException;
import my.org.json.JSONObject;

@SuppressLint({"SetJavaScriptEnabled", "RtlHardcoded"})
public class StartActivity extends ProjectActivityWithNavigationDrawerSupport
        implements View.OnClickListener {
    // Owner id sent as owner_id by exportVkWall; used nowhere else in this class.
    private static final String vkOwnerId = "100000001";
    // The selected account; written only by selectAccount, and read as -1 through currentAccountId
    // when it is null, which sends onCreate to the login screen.
    private OAuthRow currentAccount;
    // Set only by startPurchaseFlow; onActivityResult forwards results to it only after a purchase
    // has been started, so it stays null until then.
    private BuyHelper purchase;
    private TextListAdapter adapter;
    private ListView listView;
    // Drawer header and navigation views, filled in onCreate and used by the account, menu and
    // home icon methods, so those must not run before onCreate has assigned them.
    private DrawerViews drawerViews = new DrawerViews();
    // Recomputed by refreshScreen: true only on a root screen other than login; it gates
    // handleBackPressed, updateDrawerToggle and the drawer lock.
    boolean backEnabled = true;
    private SyncHistoryList accountsPanel = new SyncHistoryList(this);
    private ConfigItemsView cloudPanel = new ConfigItemsView(this);
    private SyncItemsView logPanel = new SyncItemsView(this);
    // Panel shown only on the Log screen, per buildItems.
    private LogView throttle = new LogView(2000, SyncUtils.pendingTasks);
    private FolderPairsView refreshPanel = new FolderPairsView(this);
    private LoginScreen statusPanel = new LoginScreen(this);
    private AccountList settingsPanel = new AccountList(this);
    // Both arrow icons are built at construction with createIcon; selectHomeIcon picks activeIcon
    // while the account list is expanded and inactiveIcon otherwise.
    private Drawable activeIcon = createIcon(true, false);
    private Drawable inactiveIcon = createIcon(false, false);
    // Rows handed to the adapter by refreshItems; buildItems currently yields a new empty list
    // each time.
    private List<ListItem> items = CommonUtils.newArrayList();
    // True while the drawer menu lists accounts instead of the normal items; change it only
    // through setAccountsExpanded so the icon and menu follow.
    private boolean accountsExpanded;
    // Names export folders to minute resolution, so two exported items from the same minute map to
    // the same folder.
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd_HH.mm");
    // Screen stack; size 1 means a root screen. Checks such as mode == Screens.log compare
    // references, so they match only when mode is that same list object.
    List<Object> mode = Screens.log;
    // Purchase card view, assigned in onCreate before any refreshItems call, because buildItems
    // sets its visibility.
    private View boughtHintView;
    // Cached result of isBought, updated by refreshPurchased; while false the purchase card may be
    // shown.
    private boolean bought;
    // Created anew by each onPrepareOptionsMenu; null until the menu is first prepared, which
    // setSyncMenuEnabled checks for.
    MenuItem synchronizeItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The version check is needed because FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS exists only from
        // API 21; both flags are added before super.onCreate runs.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        super.onCreate(savedInstanceState);

        // Without an accepted licence the EULA screen is shown and this activity finishes; the
        // return skips all view setup, so nothing below runs on that path.
        if (!VersionChecker.isAccepted(SyncUtils.getOne())) {
            EulaActivity.show(getContext(), 2131099649, SyncUtils.getOne());
            finish();
            return;
        }

        // Any saved crash is sent once the licence check has passed, before the UI is built.
        CrashReporter.sendSavedCrash(this);

        int pressedColor = ThemeUtils.getColorAttr(getTheme(), R.attr.navigation_pressed_color);
        // A ripple with the theme's pressed colour and no content or mask; it becomes the home
        // button background further down.
        RippleDrawable asHamburgerDown = new RippleDrawable(ColorStateList.valueOf(pressedColor), null, null);

        // first, let us configure the root layout
        LayoutBuilder root = LayoutBuilder.add(rootLayout, new RelativeLayout(this))
                .matchParent()
                .id(R.id.activity_root);

        // purchase card on top
        LayoutBuilder purchaseCard = LayoutBuilder.add(root, boughtHintView = buildPurchaseCard())
                .rule(RelativeLayout.ALIGN_PARENT_TOP)
                .id(R.id.toolbar);

        // create a container layout
        LayoutBuilder cContainer = LayoutBuilder.add(root, new LinearLayout(this))
                .orientation(LinearLayout.VERTICAL)
                .fill();
        // stack it below the purchase card
        cContainer.ruleTo(RelativeLayout.BELOW, purchaseCard);

        // panels; buildItems() decides which of them is visible
        throttle.attach(cContainer);
        refreshPanel.attach(cContainer);
        statusPanel.attach(cContainer);
        settingsPanel.attach(cContainer);
        accountsPanel.attach(cContainer);
        cloudPanel.attach(cContainer);
        logPanel.attach(cContainer);

        // generic list
        LayoutBuilder.add(cContainer, listView = new ListView(this))
                .fill()
                .padding(SyncUtils.defaultPadding)
                .paddingTop(0);
        // Clicks and long presses are forwarded to the overridable hooks onListItemClicked and
        // onItemLongPressed, which do nothing here.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                onListItemClicked(position);
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
                return onItemLongPressed(view, position);
            }
        });

        // Inside the anonymous adapter, this is the adapter itself, so self() is used to reach the
        // activity's createItemView and bindItem.
        adapter = new TextListAdapter(this) {
            @Override
            protected View createItemView(Context context, Object item, int position,
                                          ViewGroup parent) {
                return self().createItemView(context, item, position, parent);
            }

            @Override
            protected void bindItemView(View view, Object item, int position) {
                self().bindItem(view, item, position);
            }
        };
        listView.setAdapter(adapter);

        // drawer width: screen width minus 56dp, at most 320dp
        int drawerSize = Math.min(CommonUtils.getDisplayMetrics2().widthPixels - Dimens.dp(56), Dimens.dp(320));
        // The drawer width is computed on the line above. For example, a 360dp-wide screen gives
        // min(304dp, 320dp) = 304dp, while a 411dp screen gives min(355dp, 320dp) = 320dp.
        LayoutBuilder bDrawer = LayoutBuilder.add(drawerLayout, new RelativeLayout(this))
                .width(drawerSize)
                .layoutHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                .layoutGravity(Gravity.LEFT)
                .backgroundColor(0xFF404040);
        bDrawer.paddingTop(Dimens.dp(24));

        bDrawer.gravity(Gravity.LEFT);

        // When the drawer closes, closeDrawer collapses the account list, so the drawer always
        // reopens with the normal menu.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.nav_open,
                R.string.nav_close) {
            @Override
            public void onDrawerClosed(View view) {
                self().closeDrawer();
            }

            @Override
            public void onDrawerOpened(View drawerView) {
            }
        };
        // Setting the actionbarToggle to drawer layout
        drawerLayout.setDrawerListener(drawerToggle);

        // The inflated navigation view fills the drawer; its menu is cleared and refilled by
        // rebuildMenu.
        drawerViews.navigationView = (NavigationView) View.inflate(this, R.layout.navigation_menu, null);
        LayoutBuilder.add(bDrawer, drawerViews.navigationView).matchParent();

        // Setting Navigation View Item Selected Listener to handle the item click of the navigation menu
        drawerViews.navigationView.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(MenuItem item) {
                        // Drawer item taps go to onMenuItemSelected, which also handles the
                        // account rows added while the list is expanded.
                        return self().onMenuItemSelected(item);
                    }
                });
        // These lookups must run before selectAccount below, because refreshAccountHeader and
        // updateHomeIcon write to these views.
        drawerViews.homeButton = (ImageButton) CommonUtils.findActivityView(this, R.id.toolbar_account_info);
        drawerViews.accountInfo = CommonUtils.findActivityView(this, R.id.account_info);
        drawerViews.accountLogo = (ImageView) CommonUtils.findChildView(drawerViews.accountInfo, R.id.account_logo);
        drawerViews.accountName = (TextView) CommonUtils.findChildView(drawerViews.accountInfo, R.id.account_name);
        drawerViews.accountHint = (TextView) CommonUtils.findChildView(drawerViews.accountInfo, R.id.account_hint);
        drawerViews.homeButton.setBackground(asHamburgerDown);

        // Registers this activity as the home button's click listener, so taps reach onClick and
        // toggle the account list.
        hideHomeButton();

        // select the current account, or the first one when none is current
        OAuthCache cache = SyncUtils.getOAuthTable();
        // This local shadows the field; the field is set only inside selectAccount. If no row is
        // flagged current, the first stored account is used.
        OAuthRow currentAccount = cache.findCurrent();
        if (currentAccount == null) {
            List<OAuthRow> accounts = cache.getAll();
            currentAccount = CommonUtils.firstOrNull(accounts);
        }
        // selectAccount also refreshes the header, menu and items. It depends on the adapter,
        // panels and purchase card created above.
        selectAccount(currentAccount);
        updateHomeIcon();

        refreshItems();

        // Listeners are registered before refreshPurchased so that later billing changes also
        // refresh the purchase card.
        setupPurchaseListeners();

        refreshPurchased();

        // Initial screen: login when no account is selected, the folder pair list when any config
        // rows exist, otherwise Info. The last two go through the nav event bus rather than a
        // direct call.
        if (currentAccountId() == -1) {
            setScreenItems(Screens.login);
        } else if (CommonUtils.isNotEmptyList(SyncUtils.getAllConfigRows())) {
            SyncUtils.publishNavItem(NavItem.ConfiguredFolders);
        } else {
            SyncUtils.publishNavItem(NavItem.Info);
        }

        // Sets the sync menu state and progress bar to match any run already in progress when the
        // activity starts.
        refreshSyncState();
    }

    // Invoked from the drawer toggle's onDrawerClosed.
    final void closeDrawer() {
        setAccountsExpanded(false);
    }

    // Despite its name, this only sets the click listener and leaves the button visible.
    private void hideHomeButton() {
        CommonUtils.setOnClickListenerAll(this, drawerViews.homeButton);
    }

    @Override
    public void onClick(View v) {
        // The home button and the account header both toggle the account list in the drawer.
        if (v == drawerViews.homeButton || v == drawerViews.accountInfo) {
            toggleAccounts();
        }
    }

    private void toggleAccounts() {
        setAccountsExpanded(!accountsExpanded);
    }

    // Returns early when the value is unchanged, so repeated calls do not rebuild the menu;
    // otherwise the arrow icon and the menu are switched together.
    private void setAccountsExpanded(boolean accountsExpanded) {
        if (CommonUtils.areEqual(this.accountsExpanded, accountsExpanded)) {
            return;
        }
        this.accountsExpanded = accountsExpanded;
        updateHomeIcon();
        rebuildMenu();
    }

    // The menu is cleared first so items are never added twice. Expanded: one row per account that
    // is not current, with the row id as the item id, then the add-account and edit-folders
    // actions. Collapsed: the standard drawer menu resource.
    final void rebuildMenu() {
        Menu menu = drawerViews.navigationView.getMenu();
        menu.clear();
        if (accountsExpanded) {
            List<OAuthRow> accounts = SyncUtils.getOAuthTable().getAll();
            for (OAuthRow row : accounts) {
                if (row.current) {
                    continue;
                }
                // Every added item gets order 0, so items appear in the order they are added.
                int order = 0;
                MenuItem item = menu.add(0, row.id, order, row.email);
                item.setIcon(CloudSyncIcons.getIconRes(row.oauthProviderId));
            }
            menu.add(0, R.id.menu_add_another_account, 0, R.string.menu_accounts_add_another)
                    .setIcon(R.drawable.add_dark);
            menu.add(0, R.id.menu_edit_sync_folders, 0, R.string.menu_accounts_edit_synchronized_folders)
                    .setIcon(R.drawable.gear_dark);

        } else {
            getMenuInflater().inflate(R.menu.activity_main_drawer, menu);
        }
    }

    // -1 stands for no account; onCreate relies on this to choose the login screen.
    private int currentAccountId() {
        return currentAccount == null ? -1 : currentAccount.id;
    }

    @Override
    protected void onRefresh() {
        if (mode == Screens.configuredFolders) {
            refreshPanel.reload();
        } else if (mode == Screens.editSyncFolders) {
            settingsPanel.reload();
        }
    }

    private void openDevelopment() {
        CommonUtils.startActivity(getContext(), DevelopmentActivity.class);
    }

    // Every handler hands its work to runOnUi, so view updates happen on the UI thread whichever
    // thread raised the event.
    private void setupPurchaseListeners() {
        Billing.eventBus.register(hostActivity, new PluginCacheListener() {
            @Override
            public void onPluginCacheChanged(PluginCache cache) {
                runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        Track.me("Purchase", "[StartActivity] onPluginCacheChanged()");
                        refreshPurchased();
                    }
                });
            }
        });

        // After an OAuth flow completes, a current account is ensured or flagged and the drawer
        // menu and header are redrawn to include it.
        eventBus.register(hostActivity, new OAuthCallback() {
            @Override
            public void onComplete() {
                runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        ensureCurrentAccount();
                        rebuildMenu();
                        refreshAccountHeader();
                    }
                });
            }

            @Override
            public void onAuthorized(OAuthRow row) {
            }
        });

        // An account chosen elsewhere in the app becomes the selected account.
        eventBus.register(hostActivity, new OAuthRowCallback() {
            @Override
            public void accept(final OAuthRow account) {
                runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        onAccountChosen(account);
                    }
                });
            }
        });

        eventBus.register(hostActivity, new ErrorListener() {
            @Override
            public void onError(final Exception ex) {
                runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        showError(ex);
                    }
                });
            }
        });

        // Navigation requests published with SyncUtils.publishNavItem, including those from this
        // activity, arrive here and open the matching screen.
        eventBus.register(hostActivity, new NavDrawerListener() {
            @Override
            public void onItemSelected(final NavItem item) {
                runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        openScreen(item);
                    }
                });
            }
        });

        // Each sync status change updates the sync menu item and the progress bar.
        eventBus.register(hostActivity, new SyncStatusListener() {
            @Override
            public void onStatusChanged() {
                runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        refreshSyncState();
                    }
                });
            }

        });
    }

    // While a run is active, the Synchronize item is disabled and progress is shown; otherwise it
    // is enabled and progress is hidden.
    final void refreshSyncState() {
        if (SyncRunTracker.isRunning2()) {
            setSyncMenuEnabled(false);
            checkEvaluation2();
        } else {
            setSyncMenuEnabled(true);
            syncRunning();
        }
    }

    // A sync run shows the progress bar until it ends.
    final void checkEvaluation2() {
        showProgress();
    }

    final void syncRunning() {
        hideProgress();
    }

    // The errors and changes screens are nested in the Info screen.
    public void openScreen(Screen screen) {
        // For example, CONFIG_ITEMS pushes Screens.errors, and any other value pushes
        // Screens.changes, onto the current stack.
        addScreenItem(screen == Screen.CONFIG_ITEMS ? Screens.errors : Screens.changes);
    }

    // Gives anonymous inner classes a typed reference to the activity.
    final StartActivity self() {
        return StartActivity.this;
    }

    // Posted to the UI thread; it does nothing until onPrepareOptionsMenu has created
    // synchronizeItem.
    private void setSyncMenuEnabled(final boolean value) {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                if (synchronizeItem == null) {
                    return;
                }
                synchronizeItem.setEnabled(value);
            }
        });
    }

    @Override
    protected void log(String format, Object... args) {
        Track.me("Screen", format, args);
    }

    protected void onAccountChosen(OAuthRow account) {
        selectAccount(account);
    }

    // The log screen is requested first; the tests then start on a background thread.
    protected void openTestsScreen() {
        SyncUtils.publishNavItem(NavItem.Log);
        runTests();
    }

    // runStorageTests only schedules work, so this catch sees only scheduling failures; failures
    // inside the background task go to reportError.
    protected void runTestAction() {
        try {
            runStorageTests();
        } catch (Exception e) {
            ErrorActivity.startWithException(this, e);
        }
    }

    // Runs the suite off the UI thread; any exception thrown out of runAllTests is passed to
    // reportError.
    public void runTests() {
        runInBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    runAllTests();
                } catch (Exception ex) {
                    reportError(ex);
                }
            }
        });
    }

    // Logs PASSED or FAILED with the elapsed time. A failing test is reported and marks the run
    // FAILED instead of propagating.
    public void runAllTests() {
        Stopwatch sw = new Stopwatch();
        sw.start();
        log("tests / started()");
        String result = null;
        try {
            // The test IdGenerator is installed only for the suite; the inner finally restores
            // DefaultDescribable even when a test throws.
            SyncUtils.setIdGenerator(new IdGenerator());
            try {
                runJUnitTests();
            } finally {
                SyncUtils.setIdGenerator(new DefaultDescribable());
            }
            result = "PASSED";
        } catch (Exception e) {
            result = "FAILED";
            reportError(e);
        } finally {
            sw.stop();
        }
        log("tests / %s() / %s", result, DateUtils.formatDuration(sw.getTotalSeconds()));
    }

    public void runJUnitTests() throws Exception {
        runTestSuite(new DropboxTests());
    }

    // Calls test01 to test40 in fixed order. The first one that throws ends the suite, and the
    // later tests do not run.
    public void runTestSuite(SyncScenarios<?> test) throws Exception {
        test.test01();
        test.test02();
        test.test03();
        test.test04();
        test.test05();
        test.test06();
        test.test07();
        test.test08();
        test.test09();
        test.test10();
        test.test11();
        test.test12();
        test.test13();
        test.test14();
        test.test15();
        test.test16();
        test.test17();
        test.test18();
        test.test19();
        test.test20();
        test.test21();
        test.test22();
        test.test23();
        test.test24();
        test.test25();
        test.test26();
        test.test27();
        test.test28();
        test.test29();
        test.test30();
        test.test31();
        test.test32();
        test.test33();
        test.test34();
        test.test35();
        test.test36();
        test.test37();
        test.test38();
        test.test39();
        test.test40();
    }

    // Invokes every public method whose name starts with real_test_. getMethods gives no
    // guaranteed order, and a failing test surfaces from invoke as an InvocationTargetException
    // that stops the loop.
    private void runReflectiveTests(SyncTestBase test) throws Exception {
        Class<? extends SyncTestBase> testClass = test.getClass();
        Method[] methods = testClass.getMethods();
        for (Method m : methods) {
            String name = m.getName();
            if (!StringUtils.startsWith(name, "real_test_")) {
                continue;
            }
            log("run / %s", m.getName());
            m.invoke(test);
        }
    }

    // Finds the account that owns a config row through its accountId.
    private OAuthRow findAccountForConfig(ConfigRow config) {
        return SyncUtils.getOAuthTable().findById(config.accountId);
    }

    // When OrderingUtils.isOn is false, a message is shown and no sync starts; otherwise the
    // SyncManager singleton synchronizes. It is called from a background thread by the Synchronize
    // menu item.
    final void checkEvaluation() {
        if (!OrderingUtils.isOn()) {
            showMessage(StringResources.identityString("Evaluation period has expired."));
        } else {
            SyncManager.getInstance().synchronize();
        }
    }

    @Override
    protected boolean handleBackPressed(ActivityButton button) {
        if (isRootScreen()) {
            if (!isBackEnabled()) {
                return false;
            }
            if (button == ActivityButton.ActionBarHomeButton) {
                if (isDrawerOpen()) {
                    lockDrawer();
                } else {
                    unlockDrawer();
                }
            } else {
                if (isDrawerOpen()) {
                    lockDrawer();
                } else {
                    return false;
                }
            }
            return true;
        } else {
            if (isDrawerOpen()) {
                lockDrawer();
            } else {
                popScreen();
            }
            return true;
        }
    }

    // Opens the drawer, whatever the name suggests.
    private void unlockDrawer() {
        DrawerHelper.openDrawer(drawerLayout);
    }

    // Closes the drawer; called after most navigation so the new screen is visible.
    private void lockDrawer() {
        DrawerHelper.closeDrawer(drawerLayout);
    }

    private boolean isDrawerOpen() {
        return DrawerHelper.isDrawerOpen(drawerLayout);
    }

    // A stack of exactly one entry is a root screen; more entries mean nested items were pushed
    // with addScreenItem.
    final boolean isRootScreen() {
        return mode.size() == 1;
    }

    // Appends to the list mode currently refers to, then redraws. isRootScreen becomes false, so
    // back pops this item.
    public void addScreenItem(Object item) {
        mode.add(item);
        refreshScreen();
    }

    // Reached from handleBackPressed only on non-root screens, so at least one entry remains after
    // the pop.
    private void popScreen() {
        // Popping an empty list is tolerated; CommonUtils.removeLastOrNull is used rather than an
        // index removal.
        CommonUtils.removeLastOrNull(mode);
        refreshScreen();
    }

    // Runs through runOnUi because callers include event handlers and background paths.
    private void refreshScreen() {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                // Back is disabled on the login screen and on nested screens
                if (mode == Screens.login) {
                    backEnabled = false;
                } else if (isRootScreen()) {
                    backEnabled = true;
                } else {
                    backEnabled = false;
                }

                refreshItems();

                // These steps read backEnabled, so they must follow the assignment above;
                // setDrawerLocked receives the new value.
                updateDrawerToggle();
                SyncUtils.setDrawerLocked(drawerLayout, drawerToggle, getToolbar(), isBackEnabled());
                updateTitle();

                // Rebuilds the options menu through onPrepareOptionsMenu, which depends on the new
                // mode.
                invalidateOptionsMenu();
                updateBackButtonVisibility();
            }
        });
    }

    // The arrow follows accountsExpanded: activeIcon when expanded, inactiveIcon when collapsed.
    private void updateHomeIcon() {
        drawerViews.homeButton.setImageDrawable(selectHomeIcon(accountsExpanded));
    }

    // When back is disabled, the indicator is left unchanged. Otherwise the toggle gets true on
    // root screens and false on nested ones.
    final void updateDrawerToggle() {
        if (!isBackEnabled()) {
            // do nothing
        } else {
            if (isRootScreen()) {
                DrawerHelper.setToggleIndicator(drawerToggle, true);
            } else {
                DrawerHelper.setToggleIndicator(drawerToggle, false);
            }
        }
    }

    final boolean isBackEnabled() {
        return backEnabled;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        drawerToggle.syncState();
    }

    // Builds a 24dp square drawable from ExpandArrowShape. up selects the arrow direction; the
    // intrinsic size is set so ImageView sizes it at 24dp.
    private Drawable createIcon(boolean up, boolean pressed) {
        int size = Dimens.dp(24);
        ShapeDrawable clearButtonShape = new ShapeDrawable(new ExpandArrowShape(size, 0xFFE0E0E0, 0xFFFF0000, up, pressed));
        clearButtonShape.setIntrinsicHeight(size);
        clearButtonShape.setIntrinsicWidth(size);
        return clearButtonShape;
    }

    private Drawable selectHomeIcon(boolean accountsExpanded) {
        return accountsExpanded ? activeIcon : inactiveIcon;
    }

    // While expanded, the id is first looked up among account ids, so a match switches account and
    // returns true. Otherwise the id selects an action or a nav event. Those branches return false
    // after acting, and unknown ids also return false.
    protected boolean onMenuItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();
        if (accountsExpanded) {
            List<OAuthRow> accounts = SyncUtils.getOAuthTable().getAll();
            // Filters the rows whose id field equals the menu item id; the first match, or null,
            // is used.
            OAuthRow selectedAccount = CommonUtils.firstOrNull(ListIndex.filter(accounts, "id", id));
            if (selectedAccount != null) {
                switchAccount(selectedAccount);
                return true;
            }
        }
        if (id == R.id.menu_add_another_account) {
            openAddAccount();
        } else if (id == R.id.menu_edit_sync_folders) {
            openSyncFolders();
        } else if (id == R.id.menu_info) {
            SyncUtils.publishNavItem(NavItem.Info);
        } else if (id == R.id.menu_folder_pairs) {
            SyncUtils.publishNavItem(NavItem.ConfiguredFolders);
        } else if (id == R.id.menu_log) {
            SyncUtils.publishNavItem(NavItem.Log);
        } else if (id == R.id.menu_settings) {
            SyncUtils.publishNavItem(NavItem.Settings);
        } else if (id == R.id.menu_help) {
            SyncUtils.publishNavItem(NavItem.About);
        } else {
            return false;
        }
        return false;
    }

    private void openAddAccount() {
        CommonUtils.startActivity(this, AddAccountActivity.class);
    }

    private void openSyncFolders() {
        setScreenItems(Screens.editSyncFolders);
    }

    // Pushes a screen item for the account before selecting it, so back pops that item.
    private void switchAccount(OAuthRow account) {
        addScreenItem(SyncUtils.toScreenItem(account));
        selectAccount(account);
    }

    // Switches the current flag from the previous account to the given one in the database, then
    // updates the drawer, the selected id, the header and the items. A non-null account is
    // required once the guard passes, because account.current is written.
    private void selectAccount(OAuthRow account) {
        // Nothing to do when the same account is already selected
        if (SyncUtils.idOf(currentAccount) == SyncUtils.idOf(account)) {
            return;
        }
        OAuthRow old = currentAccount;
        if (old != null) {
            old.current = false;
        }

        account.current = true;

        // Both rows are saved together so the stored current flag moves in one call; old is null
        // when nothing was selected before.
        List<OAuthRow> updated = CommonUtils.asMutableList(old, account);
        DatabaseAccess.saveAll(updated);

        currentAccount = account;
        lockDrawer();

        rebuildMenu();

        // Publishes the new id through SyncUtils before the views are refreshed.
        SyncUtils.setSelectedOAuthId(account.id);
        refreshAccountViews();

        // Leave the login screen once an account is selected
        if (mode == Screens.login) {
            SyncUtils.publishNavItem(NavItem.ConfiguredFolders);
        }
    }

    // Does nothing without a current account, leaving the header's previous text and logo.
    final void refreshAccountHeader() {
        if (currentAccount != null) {
            drawerViews.accountName.setText(currentAccount.displayName);
            drawerViews.accountHint.setText(currentAccount.email);
            Drawable logo = CloudSyncIcons.getIconDrawable(currentAccount.oauthProviderId);
            drawerViews.accountLogo.setImageDrawable(logo);
        }
    }

    // Header first, then the list and panel visibility, then the folder pair panel is told to
    // reload for the new account.
    private void refreshAccountViews() {
        refreshAccountHeader();

        refreshItems();
        refreshPanel.onAccountChanged();
    }

    // ConfiguredFolders, Log and Info replace the screen stack. Settings and About start separate
    // activities and leave mode unchanged. The drawer is closed in every case.
    private void openScreen(NavItem item) {
        if (item == NavItem.ConfiguredFolders) {
            setScreenItems(Screens.configuredFolders);
        } else if (item == NavItem.Log) {
            setScreenItems(Screens.log);
        } else if (item == NavItem.Info) {
            setScreenItems(Screens.info);
        } else if (item == NavItem.Settings) {
            CommonUtils.startActivity(this, SettingsActivity.class);
        } else if (item == NavItem.About) {
            CommonUtils.startActivity(this, HelpActivity.class);
        }
        lockDrawer();
    }

    // Replaces the whole stack with the stack that Screens.root builds for the given screen. The
    // drawer is closed after the redraw has been requested.
    private void setScreenItems(List<Object> mode) {
        this.mode = Screens.root(mode);
        refreshScreen();

        lockDrawer();
    }

    // Must cover every mode that can be set, because any other value throws UnexpectedException.
    // The Info title depends on the pushed item, for example Errors after
    // openScreen(Screen.CONFIG_ITEMS).
    final void updateTitle() {
        if (mode == Screens.configuredFolders) {
            setTitle(R.string.app_name_simple);
        } else if (mode == Screens.log) {
            setTitle(R.string.menu_log);
        } else if (mode == Screens.info) {
            Object menuId = CommonUtils.lastOrNull(mode);
            if (CommonUtils.areEqual(menuId, Screens.errors)) {
                setTitle(StringResources.identityString("Errors"));
            } else if (CommonUtils.areEqual(menuId, Screens.changes)) {
                setTitle(StringResources.identityString("Changes"));
            } else {
                setTitle(R.string.menu_help);
            }
        } else if (mode == Screens.login) {
            setTitle(StringResources.identityString("Log in"));
        } else if (mode == Screens.editSyncFolders) {
            setTitle(R.string.menu_accounts_edit_synchronized_folders);
        } else {
            throw new UnexpectedException();
        }
    }

    // accountsView is visible only on the folder pair and edit-sync-folders screens and hidden
    // everywhere else; for example, the Log screen gets GONE.
    final void updateBackButtonVisibility() {
        View view = accountsView;
        int value = mode == Screens.configuredFolders ? View.VISIBLE
                : View.GONE;
        value = mode == Screens.editSyncFolders ? View.VISIBLE
                : value;
        CommonUtils.setVisibilityAll(value, view);
    }

    // Use this from non-UI threads; it posts refreshItems to the UI thread.
    protected void refreshItemsAsync() {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                refreshItems();
            }
        });
    }

    // Recomputes panel visibility and hands the resulting rows to the adapter.
    protected void refreshItems() {
        items = buildItems();
        adapter.setItems(items);
    }

    // Exactly one panel, or the generic list, is made visible per mode; everything else stays
    // GONE. The Info screen's last stack item must be overview, errors or changes, otherwise
    // UnexpectedException is thrown. A mode matching none of the known lists shows the generic
    // ListView.
    private List<ListItem> buildItems() {
        int refreshPanelVisibility = View.GONE;
        int statusPanelVisibility = View.GONE;
        int settingsPanelVisibility = View.GONE;
        int accountsPanelVisibility = View.GONE;
        int cloudPanelVisibility = View.GONE;
        int logPanelVisibility = View.GONE;
        int list = View.GONE;
        int throttleVisibility = View.GONE;
        int hintVisibility = View.GONE;
        if (mode == Screens.info) {
            Object menuId = CommonUtils.lastOrNull(mode);
            if (CommonUtils.areEqual(menuId, Screens.overview)) {
                hintVisibility = View.VISIBLE;
                accountsPanelVisibility = View.VISIBLE;
            } else if (CommonUtils.areEqual(menuId, Screens.errors)) {
                cloudPanelVisibility = View.VISIBLE;
            } else if (CommonUtils.areEqual(menuId, Screens.changes)) {
                logPanelVisibility = View.VISIBLE;
            } else {
                throw new UnexpectedException(menuId);
            }
        } else if (mode == Screens.configuredFolders) {
            refreshPanelVisibility = View.VISIBLE;
            hintVisibility = View.VISIBLE;
        } else if (mode == Screens.log) {
            throttleVisibility = View.VISIBLE;
        } else if (mode == Screens.login) {
            statusPanelVisibility = View.VISIBLE;
        } else if (mode == Screens.editSyncFolders) {
            settingsPanelVisibility = View.VISIBLE;
        } else {
            list = View.VISIBLE;
        }

        CommonUtils.setVisibilityAll(statusPanelVisibility, statusPanel.getView());
        CommonUtils.setVisibilityAll(throttleVisibility, throttle.getView());
        CommonUtils.setVisibilityAll(refreshPanelVisibility, refreshPanel.getRootView());
        settingsPanel.setVisibility(settingsPanelVisibility);
        accountsPanel.setVisibility(accountsPanelVisibility);
        cloudPanel.setVisibility(cloudPanelVisibility);
        logPanel.setVisibility(logPanelVisibility);
        CommonUtils.setVisibilityAll(list, listView);

        // The purchase card appears only when not bought and the screen allows hints: for example,
        // not bought on the folder pair screen shows it, and bought hides it on every screen.
        int bought = !this.bought ? hintVisibility : View.GONE;
        boughtHintView.setVisibility(bought);

        // A new empty list is returned in every case, so the adapter receives no rows from here.
        List<ListItem> items = CommonUtils.newArrayList();
        return items;
    }

    // Row layout: checkbox on the left, settings icon on the right, and title, subtitle and child
    // container stacked between them. View references are kept in an ItemHolder so bindItem does
    // not have to look them up.
    protected View createItemView(Context context, Object item, int position, ViewGroup parent) {
        ItemHolder holder = new ItemHolder();

        LinearLayout rootView = new LinearLayout(context);
        // The holder is stored as the root view's tag; bindItem reads it back with
        // CommonUtils.getTag.
        LayoutBuilder root = LayoutBuilder.wrap(rootView)
                .orientation(LinearLayout.VERTICAL)
                .tag(holder);

        // RelativeLayout that holds the item's views
        LayoutBuilder itemLayout = LayoutBuilder.add(root, holder.views.container = new RelativeLayout(context))
                .id(R.id.item)
                .wrapHeight();

        // settings view at the right
        LayoutBuilder.add(itemLayout, holder.views.settings = new View(context))
                .width(SyncUtils.itemSize)
                .height(SyncUtils.itemSize)
                .rule(RelativeLayout.ALIGN_PARENT_RIGHT)
                .id(R.id.item_settings)
                .notFocusable()
                .background(SyncUtils.settingsIcon());

        // ListView item: add a checkbox to RelativeLayout
        LayoutBuilder.add(itemLayout, holder.views.checkBox = new CheckBox(context))
                .width(SyncUtils.itemSize)
                .height(SyncUtils.itemSize)
                .gravity(Gravity.CENTER_VERTICAL)
                .tag(holder)
                .id(R.id.item_checkbox)
                .rule(RelativeLayout.ALIGN_PARENT_LEFT);

        // Add a text label to RelativeLayout
        LayoutBuilder.add(itemLayout, holder.views.title = new TextView(context))
                .width(ViewGroup.LayoutParams.MATCH_PARENT)
                .height(SyncUtils.itemSize)
                .gravity(Gravity.CENTER_VERTICAL)
                .id(R.id.item_title)
                .ruleToId(RelativeLayout.RIGHT_OF, R.id.item_checkbox)
                .ruleToId(RelativeLayout.LEFT_OF, R.id.item_settings)
                .notFocusable();

        // Add a text label to RelativeLayout
        LayoutBuilder.add(itemLayout, holder.views.subtitle = new TextView(context))
                .width(ViewGroup.LayoutParams.MATCH_PARENT)
                .height(ViewGroup.LayoutParams.WRAP_CONTENT)
                .id(R.id.item_subtitle)
                .ruleToId(RelativeLayout.RIGHT_OF, R.id.item_checkbox)
                .ruleToId(RelativeLayout.LEFT_OF, R.id.item_settings)
                .ruleToId(RelativeLayout.BELOW, R.id.item_title)
                .notFocusable()
                .singleLine(false)
                .textSize(SyncUtils.smallTextSize);

        // Add a container for the item's child view
        LayoutBuilder.add(itemLayout, holder.views.children = new LinearLayout(context))
                .width(ViewGroup.LayoutParams.MATCH_PARENT)
                .height(ViewGroup.LayoutParams.WRAP_CONTENT)
                .id(R.id.item_child)
                .ruleToId(RelativeLayout.RIGHT_OF, R.id.item_checkbox)
                .ruleToId(RelativeLayout.LEFT_OF, R.id.item_settings)
                .ruleToId(RelativeLayout.BELOW, R.id.item_subtitle)
                .notFocusable();

        return root.view();
    }

    // Recycled views keep state from earlier rows, so listeners and visibility are reset before
    // the new item is bound.
    protected void bindItem(View view, final Object item, int position) {
        ItemHolder holder = (ItemHolder) CommonUtils.getTag(view);
        ListItem listItem = (ListItem) CommonUtils.castUnchecked(item);
        Object value = holder.item = listItem.value;
        CommonUtils.hideAll(holder.views.checkBox);
        holder.views.checkBox.setOnClickListener(null);
        holder.views.title.setEnabled(true);
        CommonUtils.hideAll(holder.views.title);
        CommonUtils.hideAll(holder.views.settings);
        if (mode == Screens.configuredFolders) {
            ConfigRow config = (ConfigRow) CommonUtils.castUnchecked(value);
            // On the folder pair screen the value must be a ConfigRow. For remoteId /docs,
            // localPath /data/docs and a mode named Mirror, the subtitle is "/docs <-> /data/docs
            // / Mirror".
            String subtitle = String.format("%s <-> %s / %s", config.remoteId, config.localPath,
                    SyncModes.getModeName(config.syncMode));
            holder.views.subtitle.setText(subtitle);
        }
        // Old children are removed before the row's child view is added, so a recycled row never
        // shows two children; rows without one hide the container.
        if (listItem.childView != null) {
            CommonUtils.showAll(holder.views.children);
            holder.views.children.removeAllViews();
            LayoutBuilder.add(holder.views.children, listItem.childView).height(listItem.childHeight);
        } else {
            CommonUtils.hideAll(holder.views.children);
        }
        holder.views.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCheckBoxClicked(v);
            }
        });
        holder.views.settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemSettingsClicked(v, item);
            }
        });
    }

    // Extension hooks for subclasses; they do nothing here.
    protected void onCheckBoxClicked(View view) {
    }

    private void onItemSettingsClicked(View view, Object item) {
    }

    protected boolean onItemLongPressed(View view, int position) {
        return false;
    }

    protected void onListItemClicked(int position) {
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.clear();

        if (mode != Screens.login && mode != Screens.editSyncFolders) {
            // Keeps the new Synchronize item so refreshSyncState can enable or disable it.
            synchronizeItem = SyncUtils.addMenuItem(menu, 2, StringResources.identityString("Synchronize"),
                    R.drawable.sync_dark);

            if (mode == Screens.configuredFolders) {
                SyncUtils.addMenuItem(menu, 3, StringResources.identityString("Add folder pair"),
                        R.drawable.add_dark);
            }

            // Development and test entries are added only when the debug checks pass; the VK entry
            // has its own check.
            if (SyncUtils.isDebugBuild()) {
                SyncUtils.addMenuItem(menu, 4, StringResources.identityString("Development"));
                SyncUtils.addMenuItem(menu, 10, StringResources.identityString("Unit Tests"));
                SyncUtils.addMenuItem(menu, 11, StringResources.identityString("Storage Tests"));
                SyncUtils.addMenuItem(menu, 5, StringResources.identityString("Test"));
            }

            if (SyncUtils.isDebugBuildAgain()) {
                SyncUtils.addMenuItem(menu, 16, StringResources.identityString("VK Tests"));
            }
        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == 2) {
            runInBackground(new Runnable() {
                @Override
                public void run() {
                    checkEvaluation();
                }
            });
        } else if (itemId == 3) {
            refreshPanel.startAddRow();
        } else if (itemId == 4) {
            openDevelopment();
        } else if (itemId == 10) {
            openTestsScreen();
        } else if (itemId == 11) {
            openStorageTests();
        } else if (itemId == 5) {
            runTestAction();
        } else if (itemId == 16) {
            runVkWallExport();
        }
        return super.onOptionsItemSelected(item);
    }

    private void openStorageTests() {
        CommonUtils.startActivity(this, StorageExperimentsActivity.class);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        refreshPanel.onActivityResult(requestCode, resultCode, data);

        if (purchase != null) {
            purchase.onActivityResult(requestCode, resultCode, data);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    // When no row is flagged current, the first stored account is flagged and saved first, then
    // selected. For example, two accounts with neither current makes the first one current. With
    // no accounts, nothing changes.
    final void ensureCurrentAccount() {
        OAuthCache cache = SyncUtils.getOAuthTable();
        OAuthRow currentAccount = cache.findCurrent();
        if (currentAccount == null) {
            List<OAuthRow> accounts = cache.getAll();
            currentAccount = CommonUtils.firstOrNull(accounts);
            if (currentAccount != null) {
                currentAccount.current = true;
                SyncUtils.getOAuthTable().save(currentAccount);
            }
        }
        if (currentAccount != null) {
            selectAccount(currentAccount);
        }
    }

    // Runs testImageOutput off the UI thread; failures go to reportError.
    public void runStorageTests() {
        runInBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    testImageOutput();
                } catch (Exception ex) {
                    reportError(ex);
                }
            }
        });
    }

    // Renders a solid-colour drawable to a bitmap and writes it to the app file 01.png.
    protected void testImageOutput() throws Exception {
        Drawable draw1 = ShapeDrawables.solid(0xFFFF0000);
        BitmapUtils.save(BitmapUtils.toBitmap(draw1), SyncUtils.getAppFile("01.png"));
    }

    // Looks up the named item inside the folder with id 0 using the current account's token, then
    // walks its tree into a StringBuilder that is built and not read.
    private void runBoxTest(String itemName) throws Exception {
        Box box = CloudProviders.box;

        org.scribe.model.Token token = SyncUtils.toOAuthToken(SyncUtils.getOAuthTable().findCurrent());

        Box.ItemResource root = box.findByName(token, "0", itemName);

        appendResourceTree(token, root, new StringBuilder());

        System.nanoTime();
    }

    // Depth-first walk: each folder is appended before its entries, and subfolders recurse with
    // the same token and builder. Every folder level costs one getFolderItems call.
    private void appendResourceTree(org.scribe.model.Token token, Box.ItemResource node, StringBuilder sb) throws Exception {
        appendResource(sb, node);

        Box box = CloudProviders.box;

        for (Box.ItemResource item : box.getFolderItems(token, node.id).entries) {
            if (box.isFolder(item)) {
                appendResourceTree(token, item, sb);
            } else {
                appendResource(sb, item);
            }
        }
    }

    // Appends one line per resource, for example "{ id: 12, name: a.txt, etag: 1, sha1: abc }" for
    // id 12, name a.txt, etag 1 and sha1 abc.
    public void appendResource(StringBuilder sb, Box.ItemResource node) {
        CommonUtils.appendFormatted(sb, "{ id: %s, name: %s, etag: %s, sha1: %s }",
                node.id, node.name, node.etag, node.sha1);
    }

    // Shows Running..., runs the file system experiments, and shows Passed only if they did not
    // throw.
    private void runPassedTest() throws Exception {
        showMessage("Running...");

        FileSystemExperiments.run();

        System.out.println("012 - passed");

        showMessage("Passed");
    }

    // Uploads a file to the first config's remote folder of the account with row id 8, renames it
    // twice, then fetches the change events since the position recorded before the upload. The
    // names differ only by suffix, for example "<uuid> (1).txt", then "(2)", then "(3)".
    private void runUploadTest() throws Exception {
        OAuthRow account = SyncUtils.getOAuthRowById(8);
        org.scribe.model.Token token = SyncUtils.toOAuthToken(account);

        ConfigRow config = CommonUtils.firstOrNull(SyncUtils.getConfigTable().findByAccountId(account.id));

        String fileName = CommonUtils.randomUuid();
        String fileName2 = fileName + " (1).txt";
        String fileName3 = fileName + " (2).txt";
        String fileName4 = fileName + " (3).txt";

        Box box = CloudProviders.box;

        // The stream position is read from now before any change, so the later events call covers
        // exactly the upload and the two renames.
        String last_stream_position = CommonUtils.toStringOrNull(
                box.getEvents(token, BoxEventType.Changes, "now").next_stream_position);

        File tmp = SyncUtils.getTmpFile();
        Box.ItemResource file;
        // The temporary file is deleted in finally, whether or not the upload succeeds.
        try {
            FileUtils.writeString("content v1", tmp);
            file = box.uploadFile(token, tmp, config.remoteId, fileName2);
        } finally {
            tmp.delete();
        }

        box.renameFile(token, file.id, fileName3);

        box.renameFile(token, file.id, fileName4);

        box.getEvents(token, BoxEventType.Changes, last_stream_position);
        System.nanoTime();
    }

    // Creates folder f1 in the folder with id 0, deletes it, creates a new f1, then asks Box to
    // restore the deleted folder while a folder with the same name exists.
    private void runFolderTest() throws Exception {
        OAuthRow account = SyncUtils.getOAuthRowById(8);
        org.scribe.model.Token token = SyncUtils.toOAuthToken(account);

        Box box = CloudProviders.box;

        Box.ItemResource resource = box.createFolder(token, "0", "f1");

        box.deleteFolder(token, resource.id);

        Box.ItemResource folder = box.createFolder(token, "0", "f1");
        // The two trailing nulls are passed to restoreItem as they stand; the restored resource is
        // kept only for the hashCode call.
        Box.ItemResource deletedFolder = box.restoreItem(token, "folders", resource.id, null, null);

        folder.hashCode();
        deletedFolder.hashCode();
        System.nanoTime();
    }

    // Builds the card shown above the panels: a purchase button aligned right and the trial text
    // laid out to its left. Visibility is controlled by buildItems, not here.
    private View buildPurchaseCard() {
        Context context = getContext();

        LayoutBuilder root = LayoutBuilder.wrap(new LinearLayout(context))
                .orientation(LinearLayout.VERTICAL);

        CardView cardView = new CardView(context, null, R.attr.cardViewStyle);
        LayoutBuilder.add(root, cardView)
                .wrapHeight()
                .margin(SyncUtils.cardMargin)
                .marginTop(SyncUtils.cardInset)
                .marginBottom(SyncUtils.cardInset);

        LayoutBuilder cardContent = LayoutBuilder.add(cardView, new LinearLayout(context))
                .orientation(LinearLayout.VERTICAL);

        {
            RelativeLayout innerCard = new RelativeLayout(context);
            LayoutBuilder inner = LayoutBuilder.add(cardContent, innerCard)
                    .layoutWidth(LinearLayout.LayoutParams.MATCH_PARENT)
                    .layoutHeight(LinearLayout.LayoutParams.WRAP_CONTENT)
                    .padding(SyncUtils.defaultPadding);

            View.OnClickListener purchaseAction = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startPurchaseFlow();
                }
            };
            // Tapping the button starts a purchase through startPurchaseFlow.
            Button button = new Button(context);
            LayoutBuilder.add(inner, button)
                    .rule(RelativeLayout.ALIGN_PARENT_RIGHT)
                    .id(R.id.idPurchaseButton)
                    .wrapContent()
                    .text(StringResources.purchaseButtonText())
                    .onClick(purchaseAction);

            // The text is filled once when the card is built; for a count of 14 it reads "Free for
            // 14 days.", and it is not updated later.
            TextView trialDays = new TextView(context);
            LayoutBuilder.add(inner, trialDays)
                    .ruleToId(RelativeLayout.LEFT_OF, R.id.idPurchaseButton)
                    .wrapHeight()
                    .text(String.format(StringResources.identityString("Free for %s days."), trialDays()))
                    .rule(RelativeLayout.CENTER_VERTICAL)
                    .textGravity(Gravity.CENTER_HORIZONTAL);
        }

        return root.view();
    }

    // Reads count from the plugin state; a null state would throw here, unlike isBought, which
    // treats null as not bought.
    private int trialDays() {
        return OrderingUtils.getPluginState2().count;
    }

    // A new BuyHelper is created on each tap and stored so onActivityResult can forward results to
    // it.
    protected void startPurchaseFlow() {
        purchase = new BuyHelper(getActivity(), OrderingUtils.getPurchaseManager(), OrderingUtils.getPlugin());
        purchase.start();
    }

    // Although named for the wall, this runs the message export on a background thread; exceptions
    // that escape are passed to reportError.
    private void runVkWallExport() {
        runInBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    runVkMessageExport();
                } catch (Exception ex) {
                    reportError(ex);
                }
            }
        });
    }

    // Exports one page of history: 3 messages starting at offset 0.
    final void runVkMessageExport() {
        int offset = 0;
        int count = 3;
        exportVkHistory(offset, count);
    }

    // Fetches message history and, for each message with attachments, writes its body to text.htm
    // and downloads its attachments into a folder named after the message time under the export
    // root.
    private void exportVkHistory(int offset, int count) {
        File exportRoot = CommonUtils.fileOrNull("/sdcard/vk.com/messages");
        CommonUtils.makeDirs(exportRoot);
        try {
            Map<String, Object> params = CommonUtils.newHashMap();
            params.put("offset", offset);
            params.put("count", count);
            params.put("user_id", 17382969);

            JSONObject callResult = callVkApi("messages.getHistory", params);

            JSONArray response = callResult.getJSONArray("response");
            response.get(0);
            // Element 0 of the response is read and ignored; messages are taken from index 1
            // onwards.
            for (int i = 1, length = response.length(); i < length; i++) {
                JSONObject message = response.getJSONObject(i);
                long date = message.getLong("date");
                Object body = message.get("body");
                if (!message.has("attachments")) {
                    continue;
                }
                JSONArray attachments = (JSONArray) message.get("attachments");

                // The API date is in seconds and Date takes milliseconds; for example, 60 becomes
                // 60000.
                long timeMs = date * 1000;
                Date dt = new Date(timeMs);
                String fileName = dateFormat.format(dt);

                // Messages in the same minute share this folder, so a later message's text.htm and
                // numbered attachments replace the earlier ones.
                File root = CommonUtils.newFileInDir(exportRoot, fileName);
                CommonUtils.makeDirs(root);
                String text = CommonUtils.toStringOrNull(body);
                FileUtils.writeString(text, CommonUtils.newFileInDir(root, "text.htm"));

                downloadVkAttachments(root, attachments);
            }
        } catch (Exception e) {
            // Any failure, including an unknown attachment type, ends the loop here; the trace is
            // printed, and the caller sees normal completion.
            e.printStackTrace();
        }
    }

    // Same layout as exportVkHistory, but for wall posts of vkOwnerId; posts carrying
    // copy_owner_id or lacking attachments are skipped.
    private void exportVkWall(int offset, int count) {
        Map<String, Object> params = CommonUtils.newHashMap();
        params.put("owner_id", vkOwnerId);
        params.put("filter", "owner");
        params.put("offset", offset);
        params.put("count", count);
        params.put("extended", 0);

        File exportRoot = CommonUtils.fileOrNull("/sdcard/vk.com");
        CommonUtils.makeDirs(exportRoot);
        try {
            JSONObject callResult = callVkApi("wall.get", params);
            JSONArray response = callResult.getJSONArray("response");
            response.get(0);
            for (int i = 1, length = response.length(); i < length; i++) {
                JSONObject post = response.getJSONObject(i);
                long date = post.getLong("date");
                Object text = post.get("text");
                if (post.has("copy_owner_id")) {
                    continue;
                }
                if (!post.has("attachments")) {
                    continue;
                }
                JSONArray attachments = (JSONArray) post.get("attachments");

                long timeMs = date * 1000;
                Date postDate = new Date(timeMs);
                String fileName = dateFormat.format(postDate);

                File postRoot = CommonUtils.newFileInDir(exportRoot, fileName);
                CommonUtils.makeDirs(postRoot);
                String content = CommonUtils.toStringOrNull(text);
                FileUtils.writeString(content, CommonUtils.newFileInDir(postRoot, "text.htm"));
                downloadVkAttachments(postRoot, attachments);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Attachments go into a subfolder named aa; each file name starts with its index in the
    // attachments array.
    private void downloadVkAttachments(File dest, JSONArray attachments) throws Exception {
        File attachmentsDir = CommonUtils.newFileInDir(dest, "aa");
        CommonUtils.makeDirs(attachmentsDir);

        for (int i = 0; i < attachments.length(); i++) {
            JSONObject attachment = attachments.getJSONObject(i);
            downloadVkAttachment(attachment, attachmentsDir, i);
        }
    }

    // The file name is the two-digit index plus an extension, for example 03.jpg for a fourth
    // photo whose URL has no extension. A video only triggers a video.get call and writes no file.
    // Any other type throws UnexpectedException.
    public void downloadVkAttachment(JSONObject attachment, File dir,
                                     int index) throws JSONException, Exception, IOException {
        String type = JsonHelper.getString(attachment, "type");
        if (CommonUtils.areEqual((Object) type, (Object) "photo")) {
            JSONObject photo = attachment.getJSONObject("photo");
            // Only the src_big size is downloaded; it is looped over so more sizes could be
            // listed.
            for (String size : CommonUtils.asList("src_big")) {
                String url = photo.getString(size);
                String ext = FileNames.getExtension(url);
                // If the URL gives no extension, .jpg is used.
                ext = CommonUtils.isEmptyString(ext) ? ".jpg"
                        : ext;
                if (!CommonUtils.isNotEmptyString(size)) {
                    continue;
                }
                InputStream in = HttpHelper.getStream(url);
                try {
                    FileUtils.copyToFile(in, CommonUtils.newFileInDir(dir, String.format("%02d%s", index, ext)));
                } finally {
                    in.close();
                }
            }
        } else if (CommonUtils.areEqual((Object) type, (Object) "doc")) {
            JSONObject doc = attachment.getJSONObject("doc");
            String url = doc.getString("url");
            String ext = doc.getString("ext");
            // The extension comes from the doc's ext field with a dot prefixed, else from the URL,
            // else .mp3. For example, "pdf" gives 00.pdf at index 0.
            ext = CommonUtils.isNotEmptyString(ext) ? ("." + ext) : null;
            ext = CommonUtils.isEmptyString(ext) ? FileNames.getExtension(url) : ext;
            ext = CommonUtils.isEmptyString(ext) ? ".mp3"
                    : ext;
            InputStream in = HttpHelper.getStream(url);
            try {
                FileUtils.copyToFile(in, CommonUtils.newFileInDir(dir, String.format("%02d%s", index, ext)));
            } finally {
                in.close();
            }
        } else if (CommonUtils.areEqual((Object) type, (Object) "video")) {
            // The videos parameter is owner_vid_accesskey, built from the attachment's own fields.
            JSONObject video = attachment.getJSONObject("video");
            long vid = video.getLong("vid");
            String access_key = video.getString("access_key");
            String videos = String.format("%s_%s_%s", video.getLong("owner_id"), vid, access_key);
            Map<String, Object> params = CommonUtils.newHashMap();
            params.put("videos", videos);
            params.put("count", 1);
            params.put("extended", 1);
            params.put("version", "5.62");
            callVkApi("video.get", params);
            System.nanoTime();
        } else {
            throw new UnexpectedException(type);
        }
    }

    // Lists the user's groups and, for those where is_admin equals 1, fetches members and prints
    // them as JSON indented by two spaces. Errors are printed and end the loop.
    private void runVkGroupsMembers() {
        Map<String, Object> params = CommonUtils.newHashMap();
        params.put("extended", 1);
        try {
            JSONObject callResult = callVkApi("groups.get", params);
            JSONArray response = callResult.getJSONArray("response");
            response.get(0);
            for (int i = 1; i < response.length(); i++) {
                JSONObject group = response.getJSONObject(i);
                Object gid = group.get("gid");
                group.get("name");
                group.get("screen_name");
                group.get("is_closed");
                if (CommonUtils.areEqual(group.get("is_admin"), 1)) {
                    Map<String, Object> memberParams = CommonUtils.newHashMap();
                    memberParams.put("gid", gid);
                    JSONObject members = callVkApi("groups.getMembers", memberParams);
                    System.out.println(members.toString(2));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Always authenticates with the stored account row id 9. It reads the response as UTF-8,
    // parses it as JSON and closes the stream in finally.
    private JSONObject callVkApi(String method, Map<String, Object> additionalParams) throws Exception {
        OAuthRow owner = SyncUtils.getOAuthRowById(9);
        org.scribe.model.Token token = SyncUtils.toOAuthToken(owner);
        String accessToken = token.getToken();
        String methodBase = Clouds.resolve("https://api.vk.com/method/");
        String url = methodBase + method;
        // params is the caller's map itself, so access_token is added to that map too.
        Map<String, Object> params = additionalParams;
        params.put("access_token", accessToken);
        try {
            InputStream in = HttpHelper.getStream(url, params);
            try {
                String s = FileUtils.readString(in, "utf-8");
                return new JSONObject(s);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            // The trace is printed and the same exception is rethrown, so callers still see the
            // failure.
            e.printStackTrace();
            throw e;
        }
    }

    // Called on start and on every billing cache change; refreshItems then shows or hides the
    // purchase card.
    final void refreshPurchased() {
        bought = isBought(OrderingUtils.getPluginState2());
        Track.me("Purchase", "[StartActivity] _bought: %s", bought);
        refreshItems();
    }

    // A null status counts as not bought; otherwise its valid flag decides.
    private boolean isBought(PurchaseStatus status) {
        return status == null ? false : status.valid;
    }
}
