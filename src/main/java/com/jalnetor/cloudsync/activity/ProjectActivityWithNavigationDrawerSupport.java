/*
 * Builds a shared skeleton in onCreate, so subclasses must call super.onCreate before they touch
 * rootView, contentContainer, toolbarContainer, accountsView or headerView. showProgress and
 * hideProgress post their visibility change through runOnUi. Errors flow from handleError to
 * reportError, which tracks them, then to showError and showMessage, which shows a toast. onResume
 * calls onRefresh on every return to the front. Button presses route through handleBackPressed to
 * onCancelBack, which consumes nothing by default.
 */
package com.jalnetor.cloudsync.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.jalnetor.activity.ActivityButton;
import com.jalnetor.commons.diagnostic.Track;
import com.jalnetor.commons.events.EventHub;
import com.jalnetor.commons.utils.CommonUtils;
import com.elmelia.eventing.EventBus2;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

/**
 * Builds the common screen in code: a DrawerLayout whose main column holds a header, a progress bar
 * and the content area, under the action bar with its custom view. Subclasses add their views to
 * the containers and their drawer to drawerLayout.
 */
public class ProjectActivityWithNavigationDrawerSupport extends ProjectActivity {
    /**
     * This class never assigns drawerToggle. It stays null unless a subclass sets it, which is why
     * onConfigurationChanged checks it.
     */
    protected DrawerLayout drawerLayout;
    protected ActionBarDrawerToggle drawerToggle;
    /** Main column: header, progress and content. */
    protected ViewGroup rootView;
    /** Content area; rootLayout is the same container. */
    protected ViewGroup contentContainer;
    protected ViewGroup rootLayout;
    /** Custom view of the action bar. */
    protected ViewGroup toolbarContainer;
    protected View headerView;
    protected View accountsView;
    /** Subscription token of this activity's listeners on the event hubs. */
    protected EventBus2 hostActivity = CommonUtils.newEventBus();
    protected EventHub eventBus = CommonUtils.getSettingsService();
    private SmoothProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        drawerLayout = new DrawerLayout(this);
        LinearLayout column = new LinearLayout(this);
        column.setOrientation(LinearLayout.VERTICAL);
        rootView = column;
        // The column fills the drawer layout as its main content; any drawer a subclass adds sits
        // beside it.
        drawerLayout.addView(column, new DrawerLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        headerView = new View(this);
        // With zero height, the header takes no space until something changes its layout params.
        column.addView(headerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        progressBar = new SmoothProgressBar(this);
        // The bar is indeterminate and hidden at start; showProgress and hideProgress only switch
        // its visibility.
        progressBar.setIndeterminate(true);
        progressBar.setVisibility(View.GONE);
        column.addView(progressBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        contentContainer = rootLayout = new FrameLayout(this);
        // Zero height with weight 1 gives the content area all the column height left after the
        // header and progress bar.
        column.addView(contentContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(drawerLayout);

        LinearLayout bar = new LinearLayout(this);
        toolbarContainer = bar;
        // accountsView starts as an empty FrameLayout, the first child of the custom bar.
        bar.addView(accountsView = new FrameLayout(this));
        // This needs a theme that supplies a support action bar, because getSupportActionBar
        // returns null otherwise and the calls below would fail.
        ActionBar actionBar = getToolbar();
        actionBar.setCustomView(bar);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs after super.onResume each time, including the first start right after
        // onCreate.
        onRefresh();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (drawerToggle != null) {
            drawerToggle.onConfigurationChanged(newConfig);
        }
    }

    public ProjectActivityWithNavigationDrawerSupport getActivity() {
        return this;
    }

    public ActionBar getToolbar() {
        return getSupportActionBar();
    }

    /**
     * Each call wraps the current action bar in a new SupportBar, which holds nothing else.
     */
    public SupportBar getSupportBar() {
        return new SupportBar(getToolbar());
    }

    /**
     * The action bar as the screens see it.
     */
    public static class SupportBar {
        private final ActionBar actionBar;

        SupportBar(ActionBar actionBar) {
            this.actionBar = actionBar;
        }

        public void setTitleShown(boolean value) {
            actionBar.setDisplayShowTitleEnabled(value);
        }
    }

    public void showProgress() {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(View.VISIBLE);
            }
        });
    }

    public void hideProgress() {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    public void showMessage(String message) {
        showToast(message);
    }

    public void showError(Exception ex) {
        // Falls back to toString when the message is null; for example, an exception built without
        // a message shows its class name.
        showMessage(ex.getMessage() != null ? ex.getMessage() : ex.toString());
    }

    public void reportError(Exception ex) {
        // The error goes to Track first and is then shown to the user.
        Track.it(ex);
        showError(ex);
    }

    public void handleError(Exception ex) {
        reportError(ex);
    }

    protected void log(String format, Object... args) {
        // Each entry is tagged with the concrete subclass's simple name, for example HelpActivity.
        Track.me(getClass().getSimpleName(), format, args);
    }

    /**
     * Reloads what the screen shows; called each time the activity comes to the front.
     */
    protected void onRefresh() {
    }

    @Override
    protected boolean handleButton(ActivityButton button) {
        // Every button press is handled as back or home. Subclasses override handleBackPressed or
        // onCancelBack to consume it.
        return handleBackPressed(button);
    }

    /**
     * Back and home land here; true consumes the press.
     */
    protected boolean handleBackPressed(ActivityButton button) {
        return onCancelBack(button);
    }

    public boolean onCancelBack(ActivityButton button) {
        // Returning false leaves the press to the default handling.
        return false;
    }
}
