package com.jalnetor.cloudsync.folderpairs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.jalnetor.cloudsync.R;
import com.jalnetor.cloudsync.activity.AppStart;
import com.jalnetor.cloudsync.activity.StartActivity;
import com.jalnetor.cloudsync.activity.UiFinder;
import com.jalnetor.cloudsync.helpers.SyncUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Accounts: the drawer switches between them and the account list deletes one. */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {

    @Test
    public void switchAndDeleteAnAccount() {
        AppStart.signedOut();
        UiFinder.addAccount(7, "dropbox@example.com");
        UiFinder.addAccount(8, "box@example.com");
        StartActivity activity = AppStart.start();
        View screen = activity.getWindow().getDecorView();
        assertEquals("dropbox@example.com", SyncUtils.getCurrentOAuthRow().email);

        // the arrow in the drawer's header lists the other accounts
        UiFinder.openDrawer(activity);
        activity.findViewById(R.id.toolbar_account_info).performClick();
        AppStart.idle();
        UiFinder.pick(activity, SyncUtils.getOAuthTable().findByProviderAndEmail(8, "box@example.com").id);
        assertEquals("box@example.com", SyncUtils.getCurrentOAuthRow().email);

        // switching opened the account's overview over the screen: back returns to it
        UiFinder.back(activity);
        UiFinder.openDrawer(activity);
        activity.findViewById(R.id.toolbar_account_info).performClick();
        UiFinder.pick(activity, R.id.menu_edit_sync_folders);
        assertEquals("Edit synchronized folders", activity.getTitle().toString());
        View row = (View) UiFinder.text(screen, "dropbox@example.com").getParent().getParent();
        row.findViewById(2131492917).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = (ListView) popup.getContentView();
        shadowOf(items).performItemClick(0);
        AppStart.idle();

        assertNull(SyncUtils.getOAuthTable().findByProviderAndEmail(7, "dropbox@example.com"));
        assertNull(UiFinder.text(screen, "dropbox@example.com"));
        assertNotNull(UiFinder.text(screen, "box@example.com"));
    }
}
