/*
 * Checks the screens a new user meets. The app starts signed out on the login screen, which offers
 * Dropbox. An account row is then stored directly, as a sign-in would store it, and once the main
 * looper idles, the same activity shows the main title and the account's email. Each drawer item
 * is then picked in turn: Info and Log change the screen in place, while Settings and Help start
 * other activities, which the test reads from the started intents.
 */
package com.jalnetor.cloudsync.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.jalnetor.cloudsync.R;
import com.jalnetor.cloudsync.oauth.CloudTestSupport;
import com.jalnetor.cloudsync.preferences.SettingsActivity;
import com.jalnetor.stubs.cloud.CloudServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/**
 * Start-up and the main screen: past the licence (EulaActivityTest), the login screen; once an
 * account is signed in the drawer leads to every screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {

    @Test
    public void loginScreenAndDrawer() throws Exception {
        AppStart.signedOut();
        // AppStart.start returns the activity after start-up, so its title and views can be read
        // at once.
        StartActivity activity = AppStart.start();
        View screen = activity.getWindow().getDecorView();
        assertEquals("Log in", activity.getTitle().toString());
        assertNotNull(UiFinder.text(screen, "Dropbox"));

        // the sign-in stores the account: it becomes current and the folder pairs open
        CloudServer server = CloudServer.start(new File(RuntimeEnvironment.getApplication().getCacheDir(), "clouds"));
        // The server only issues the tokens for the stored row; the screen reads the database, so
        // the server is stopped right away.
        CloudTestSupport.addAccount(server, 7);
        server.stop();
        // Idling lets the activity react to the new account before the title is read.
        AppStart.idle();
        assertEquals("CloudSync", activity.getTitle().toString());
        assertEquals(CloudServer.EMAIL, ((TextView) activity.findViewById(R.id.account_hint)).getText().toString());

        // pick finds the NavigationView in the view tree, so items are picked here without opening
        // the drawer first.
        UiFinder.pick(activity, R.id.menu_info);
        assertEquals("Help", activity.getTitle().toString());
        UiFinder.pick(activity, R.id.menu_log);
        assertNotNull(UiFinder.text(screen, "Save"));
        // Settings and Help open separate activities, so each check reads the intent started by
        // the pick, not the title.
        UiFinder.pick(activity, R.id.menu_settings);
        assertEquals(SettingsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        UiFinder.pick(activity, R.id.menu_help);
        assertEquals(HelpActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
