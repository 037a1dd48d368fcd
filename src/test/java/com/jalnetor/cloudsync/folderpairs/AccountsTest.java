/*
 * Two accounts are stored before the app starts, the first becomes current, and the drawer is used
 * to switch to the second. The test then goes to Edit synchronized folders, deletes the first
 * account through its row's popup menu, and checks the table and the list. The server is only up
 * long enough to issue the two accounts' tokens.
 */
package com.jalnetor.cloudsync.folderpairs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.jalnetor.cloudsync.R;
import com.jalnetor.cloudsync.activity.AppStart;
import com.jalnetor.cloudsync.activity.StartActivity;
import com.jalnetor.cloudsync.activity.UiFinder;
import com.jalnetor.cloudsync.database.rows.OAuthRow;
import com.jalnetor.cloudsync.helpers.SyncUtils;
import com.jalnetor.cloudsync.oauth.CloudTestSupport;
import com.jalnetor.stubs.cloud.CloudServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** Accounts: the drawer switches between them and the account list deletes one. */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {

    @Test
    public void switchAndDeleteAnAccount() throws Exception {
        AppStart.signedOut();
        CloudServer server = CloudServer.start(new File(RuntimeEnvironment.getApplication().getCacheDir(), "clouds"));
        OAuthRow dropbox = CloudTestSupport.addAccount(server, 7);
        OAuthRow box = CloudTestSupport.addAccount(server, 8);
        server.stop();
        StartActivity activity = AppStart.start();
        View screen = activity.getWindow().getDecorView();
        // The account stored first is current after start-up.
        assertEquals(dropbox.id, SyncUtils.getCurrentOAuthRow().id);

        // the arrow in the drawer's header lists the other accounts
        UiFinder.openDrawer(activity);
        activity.findViewById(R.id.toolbar_account_info).performClick();
        AppStart.idle();
        // In the account list of the drawer, each item's menu id is the account row's id, so
        // picking box.id makes that account current.
        UiFinder.pick(activity, box.id);
        assertEquals(box.id, SyncUtils.getCurrentOAuthRow().id);

        // switching opened the account's overview over the screen: back returns to it
        UiFinder.back(activity);
        UiFinder.openDrawer(activity);
        // The header is clicked again to get back the account menu, where the Edit synchronized
        // folders item is.
        activity.findViewById(R.id.toolbar_account_info).performClick();
        UiFinder.pick(activity, R.id.menu_edit_sync_folders);
        assertEquals("Edit synchronized folders", activity.getTitle().toString());
        // Several ListViews can be in the tree at once; the loop keeps the last one that is shown,
        // which is the screen's account list.
        ListView accounts = null;
        for (ListView list : UiFinder.all(screen, ListView.class)) {
            accounts = list.isShown() ? list : accounts;
        }
        // The rows are in stored order here, so row 0 is the first account.
        assertEquals(dropbox.id, ((OAuthRow) accounts.getItemAtPosition(0)).id);
        // This view inside the first row opens the popup window that is read next.
        accounts.getChildAt(0).findViewById(2131492917).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = (ListView) popup.getContentView();
        // The first popup entry deletes the account; idling lets the list update.
        shadowOf(items).performItemClick(0);
        AppStart.idle();

        // The row is gone from the table and the adapter now holds only the other account.
        assertNull(SyncUtils.findOAuthRowById(dropbox.id));
        assertEquals(1, accounts.getCount());
        assertEquals(box.id, ((OAuthRow) accounts.getItemAtPosition(0)).id);
    }
}
