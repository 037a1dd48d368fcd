package com.jalnetor.cloudsync.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.jalnetor.about.EulaActivity;
import com.jalnetor.cloudsync.R;
import com.jalnetor.cloudsync.preferences.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Start-up and the main screen: the licence comes first, then the login screen; once an account
 * is signed in the drawer leads to every screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {

    @Test
    public void licenceLoginAndDrawer() {
        AppStart.signedOut();
        Robolectric.buildActivity(StartActivity.class).create();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        assertEquals(EulaActivity.class.getName(), next.getComponent().getClassName());

        StartActivity activity = AppStart.start();
        View screen = activity.getWindow().getDecorView();
        assertEquals("Log in", activity.getTitle().toString());
        assertNotNull(UiFinder.text(screen, "Dropbox"));

        // the sign-in stores the account: it becomes current and the folder pairs open
        UiFinder.addAccount(7, "user@example.com");
        assertEquals("CloudSync", activity.getTitle().toString());
        assertEquals("user@example.com", ((TextView) activity.findViewById(R.id.account_hint)).getText().toString());

        UiFinder.pick(activity, R.id.menu_info);
        assertEquals("Help", activity.getTitle().toString());
        UiFinder.pick(activity, R.id.menu_log);
        assertNotNull(UiFinder.text(screen, "Save"));
        UiFinder.pick(activity, R.id.menu_settings);
        assertEquals(SettingsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        UiFinder.pick(activity, R.id.menu_help);
        assertEquals(HelpActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
