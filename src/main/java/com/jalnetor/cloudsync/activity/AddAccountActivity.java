/*
 * Builds the base screen, then attaches LoginScreen's views to the content area and registers an
 * OAuthCallback on the event hub. onAuthorized does nothing, so the only effect is that onComplete
 * closes the activity.
 */
package com.jalnetor.cloudsync.activity;

import android.os.Bundle;

import com.jalnetor.cloudsync.app.StringResources;
import com.jalnetor.cloudsync.callbacks.OAuthCallback;
import com.jalnetor.cloudsync.database.rows.OAuthRow;
import com.jalnetor.cloudsync.folderpairs.LoginScreen;
import com.jalnetor.ui.LayoutBuilder;

/**
 * Offers the provider buttons of the login screen; closes once the sign-in has stored the account.
 */
public class AddAccountActivity extends ProjectActivityWithNavigationDrawerSupport {
    /**
     * This is created together with the activity. attach must still wait until super.onCreate has
     * set contentContainer.
     */
    private LoginScreen loginScreen = new LoginScreen(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(StringResources.identityString("Add account"));
        loginScreen.attach(LayoutBuilder.of(contentContainer));

        eventBus.register(hostActivity, new OAuthCallback() {
            @Override
            public void onAuthorized(OAuthRow row) {
            }

            @Override
            public void onComplete() {
                finish();
            }
        });
    }
}
