package com.jalnetor.cloudsync.folderpairs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.os.storage.StorageManager;
import android.provider.DocumentsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.jalnetor.cloudsync.R;
import com.jalnetor.cloudsync.activity.AppStart;
import com.jalnetor.cloudsync.activity.StartActivity;
import com.jalnetor.cloudsync.activity.UiFinder;
import com.jalnetor.cloudsync.database.rows.ConfigRow;
import com.jalnetor.cloudsync.filemanager.FileManagerActivity;
import com.jalnetor.cloudsync.helpers.SyncUtils;
import com.jalnetor.cloudsync.oauth.CloudTestSupport;
import com.jalnetor.stubs.cloud.CloudServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Folder pairs: a pair is added with its remote folder picked in the file manager (over the
 * Dropbox stand-in) and its local folder picked in the system's folder picker, and is listed.
 */
@RunWith(RobolectricTestRunner.class)
public class FolderPairsTest {
    /**
     * Started in setUp and stopped in tearDown, so each test gets its own server.
     */
    private CloudServer server;

    @Before
    public void setUp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        server = CloudServer.start(new File(context.getCacheDir(), "clouds"));
        // Photos is created in the server's Dropbox storage, so the file manager's root listing
        // shows it.
        assertTrue(new File(server.folder("dropbox"), "Photos").mkdirs());
        // the device: its primary storage and the storage permissions granted
        File storage = new File(context.getCacheDir(), "storage");
        assertTrue(new File(storage, "Pictures").mkdirs());
        // The primary volume's path is the storage folder, so the tree id "primary:Pictures"
        // resolves to storage/Pictures, as addAPair checks at the end.
        shadowOf(context.getSystemService(StorageManager.class)).addStorageVolume(
                new StorageVolumeBuilder("primary", storage, "Storage", Process.myUserHandle(), "mounted")
                        .setIsPrimary(true).setFsUuid(null).build());
        // Without these permissions the pick of a local folder could not be checked against the
        // storage volume.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void addAPair() throws Exception {
        StartActivity activity = openNewPair();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The dialog's first EditText is the remote folder and the second is the local folder.
        List<EditText> fields = UiFinder.all(dialog.getWindow().getDecorView(), EditText.class);

        // the remote folder: the file manager lists the cloud's root, the user opens Photos and
        // selects it
        fields.get(0).performClick();
        // Clicking the remote field starts FileManagerActivity for a result; the test builds that
        // activity from the same intent.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(FileManagerActivity.class.getName(), pick.intent.getComponent().getClassName());
        FileManagerActivity files = Robolectric.buildActivity(FileManagerActivity.class, pick.intent).setup().get();
        ListView list = UiFinder.find(files.getWindow().getDecorView(), ListView.class);
        // The listing loads in the background, so the test waits until Photos is shown before
        // clicking it.
        awaitText(files, "Photos");
        // Clicking position 0 opens Photos, after which the select button is named after that
        // folder.
        shadowOf(list).performItemClick(0);
        awaitText(files, "SELECT 'Photos'").performClick();
        assertTrue(files.isFinishing());
        // The file manager's result intent is handed back as if the started activity had returned.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(files).getResultIntent());

        // the local folder, from the system's folder picker
        fields.get(1).performClick();
        Intent tree = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, tree.getAction());
        // The tree URI has the external storage provider's form, with the document id
        // "primary:Pictures".
        Intent picked = new Intent().setData(DocumentsContract.buildTreeDocumentUri(
                "com.android.externalstorage.documents", "primary:Pictures"));
        shadowOf(activity).receiveResult(tree, Activity.RESULT_OK, picked);

        // OK saves the pair; idling lets the list show it.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppStart.idle();
        ConfigRow pair = SyncUtils.getAllConfigRows().get(0);
        // path_lower is the remote path in lower case: the folder Photos becomes "/photos".
        assertEquals("/photos", pair.path_lower);
        assertTrue(pair.localPath.endsWith("storage/Pictures"));
        // The pairs list shows the new pair by its local path.
        assertNotNull(UiFinder.text(activity.getWindow().getDecorView(), pair.localPath));
    }

    /** A folder picked on a volume the device does not list is not taken, and nothing breaks. */
    @Test
    public void pickAFolderOnAnUnlistedVolume() throws Exception {
        StartActivity activity = openNewPair();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        UiFinder.all(dialog.getWindow().getDecorView(), EditText.class).get(1).performClick();
        Intent tree = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The volume id in this URI is not the one added in setUp, so the pick cannot be resolved
        // to a path.
        shadowOf(activity).receiveResult(tree, Activity.RESULT_OK, new Intent().setData(DocumentsContract.buildTreeDocumentUri(
                "com.android.externalstorage.documents", "1234-ABCD:Music")));
        // The local field stays empty and no exception reaches the test.
        assertEquals("", UiFinder.all(dialog.getWindow().getDecorView(), EditText.class).get(1).getText().toString());
    }

    /** Signs in to Dropbox, starts the app and opens the new folder pair dialog from Folder pairs. */
    private StartActivity openNewPair() throws Exception {
        // Each call stores a fresh account before start-up, so the app opens on the main screen.
        AppStart.signedOut();
        CloudTestSupport.addAccount(server, 7);
        StartActivity activity = AppStart.start();
        UiFinder.openDrawer(activity);
        UiFinder.pick(activity, R.id.menu_folder_pairs);
        // The options item with id 3 opens the dialog that the tests then get from
        // ShadowAlertDialog.getLatestDialog.
        activity.onOptionsItemSelected(new RoboMenuItem(3));
        return activity;
    }

    /** Waits for the file manager's background loading to show the text. */
    private static View awaitText(final Activity activity, final String text) throws Exception {
        // The lookup gives null until the text is shown, and AppStart.waitFor is given it as the
        // thing to wait on.
        return AppStart.waitFor(new Callable<View>() {
            @Override
            public View call() {
                return UiFinder.text(activity.getWindow().getDecorView(), text);
            }
        });
    }
}
