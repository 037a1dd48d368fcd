/*
 * Sets the first two spinners of the Settings screen and checks the preferences row of account 0,
 * then checks that the permissions screen finishes once storage permissions are granted.
 */
package com.jalnetor.cloudsync.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Spinner;

import com.jalnetor.cloudsync.activity.AppStart;
import com.jalnetor.cloudsync.activity.UiFinder;
import com.jalnetor.cloudsync.dropboxtest.ConnectionModes;
import com.jalnetor.cloudsync.helpers.SyncUtils;
import com.jalnetor.cloudsync.permissions.NoPermissionsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Settings: the automatic-sync choice is stored in the settings row the sleep timer reads. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void periodicSyncIsStoredAndPermissionsScreenClosesOnceGranted() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        List<Spinner> spinners = UiFinder.all(settings.getWindow().getDecorView(), Spinner.class);
        spinners.get(0).setSelection(1);
        spinners.get(1).setSelection(0);
        // The row is read only after idle, so the writes started by the spinners' selection
        // listeners are in place.
        AppStart.idle();
        assertEquals(ConnectionModes.MODE_PERIODICALLY, SyncUtils.getPreferencesTable().findByAccountId(0).sleepMode);
        assertEquals(5, SyncUtils.getPreferencesTable().findByAccountId(0).checkMailInterval);

        NoPermissionsActivity permissions = Robolectric.buildActivity(NoPermissionsActivity.class).setup().get();
        // The permissions are granted after the activity was created, so it is the result callback
        // that must notice them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The result arrays are empty, so the finish asserted next rests on the callback checking
        // the granted permissions itself.
        permissions.onRequestPermissionsResult(1, new String[0], new int[0]);
        assertTrue(permissions.isFinishing());
    }
}
