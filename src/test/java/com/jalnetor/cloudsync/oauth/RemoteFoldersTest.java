/*
 * Runs the file manager that picks a pair's remote folder against a CloudServer whose clouds are
 * plain folders on disk. Each test seeds folders under server.folder(cloud), adds an account,
 * opens FileManagerActivity for it through open() and polls its list with waitForEntry until the
 * expected FileNode shows. A new server is started before and stopped after every test, so seeded
 * folders never carry over. The three provider tests share listAndCreate, which lists, enters the
 * first folder and makes a subfolder through the name dialog.
 */
package com.jalnetor.cloudsync.oauth;

import static com.jalnetor.cloudsync.oauth.CloudTestSupport.addAccount;
import static com.jalnetor.cloudsync.oauth.CloudTestSupport.find;
import static com.jalnetor.cloudsync.activity.AppStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.jalnetor.cloudsync.activity.FileNode;
import com.jalnetor.cloudsync.database.rows.OAuthRow;
import com.jalnetor.cloudsync.filemanager.FileManagerActivity;
import com.jalnetor.cloudsync.helpers.SyncUtils;
import com.jalnetor.stubs.cloud.CloudServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.concurrent.Callable;

/**
 * Browsing a cloud and creating a folder inside one of its folders, in the file manager that picks
 * a folder pair's remote folder; and the token refresh when the cloud refuses an expired token.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteFoldersTest {
	/**
	 * The server's storage lives in this rule's folder, which is new for each test, so every test
	 * starts with empty clouds.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private CloudServer server;

	@Before
	public void startServer() throws Exception {
		// Files made under server.folder(name) are what that cloud lists, as the seeded "Photos"
		// folders below rely on.
		server = CloudServer.start(folder.newFolder("clouds"));
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void listsAndCreatesDropboxFolders() throws Exception {
		listAndCreate(7, "dropbox");
	}

	@Test
	public void listsAndCreatesGoogleDriveFolders() throws Exception {
		listAndCreate(6, "drive");
	}

	@Test
	public void listsAndCreatesBoxFolders() throws Exception {
		listAndCreate(8, "box");
	}

	/** The cloud refuses the expired token; the app refreshes it, stores it and lists anyway. */
	@Test
	public void refreshesAnExpiredToken() throws Exception {
		// Both providers share one server, so each pass adds its own account and expires only that
		// account's token.
		for (int provider : new int[] { 6, 8 }) {
			OAuthRow account = addAccount(server, provider);
			String expired = account.token;
			// Once the token is expired, the listing can only succeed if the app gets a new token,
			// which the last check confirms.
			server.expire(expired);
			new File(server.folder(provider == 6 ? "drive" : "box"), "Photos").mkdirs();

			FileManagerActivity manager = open(account);
			waitForEntry(manager, "Photos");
			// Reads the stored row again by id, so the check sees what the app saved and not the
			// account object made before the refresh.
			assertNotEquals(expired, SyncUtils.findOAuthRowById(account.id).token);
		}
	}

	/** A folder deleted in the cloud leaves the list on Refresh. */
	@Test
	public void refreshDropsAFolderDeletedInDropbox() throws Exception {
		new File(server.folder("dropbox"), "Photos").mkdirs();
		File music = new File(server.folder("dropbox"), "Music");
		music.mkdirs();
		final FileManagerActivity manager = open(addAccount(server, 7));
		waitForEntry(manager, "Music");
		// Music is deleted on the server's disk only after it was listed, so just a fresh listing
		// can drop it.
		assertTrue(music.delete());
		// Item 7 is the Refresh named in this test's comment.
		shadowOf(manager).clickMenuItem(7);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				ListAdapter adapter = find(manager.getWindow().getDecorView(), ListView.class, null).getAdapter();
				// The wait ends only with exactly one entry, Photos, so it checks both that Music
				// went and that Photos stayed.
				return adapter.getCount() == 1 && "Photos".equals(((FileNode) adapter.getItem(0)).name);
			}
		});
	}

	private void listAndCreate(int provider, String cloud) throws Exception {
		new File(server.folder(cloud), "Photos").mkdirs();
		FileManagerActivity manager = open(addAccount(server, provider));
		waitForEntry(manager, "Photos");
		// Photos is the only folder seeded in this cloud, so item 0 opens it, and the new folder
		// is expected at Photos/Music.
		shadowOf(find(manager.getWindow().getDecorView(), ListView.class, null)).performItemClick(0);

		// a titled dialog with an empty field; the folder is made inside the open one
		shadowOf(manager).clickMenuItem(8);
		// The dialog that item 8 just showed.
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("Folder name", shadowOf(dialog).getTitle().toString());
		EditText field = find(dialog.getWindow().getDecorView(), EditText.class, null);
		assertEquals("", field.getText().toString());
		field.setText("Music");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		waitForEntry(manager, "Music");
		// Checked on the server's disk, so the folder must have been made in the cloud and not
		// only added to the list.
		assertTrue(new File(server.folder(cloud), "Photos/Music").isDirectory());
	}

	/**
	 * The extras name the adapter mapped from the account's provider id and the account row;
	 * setup() runs the activity up to resumed, so its first listing starts.
	 */
	private FileManagerActivity open(OAuthRow account) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FileManagerActivity.class);
		intent.putExtra("AdapterId", SyncUtils.mapAdapterId(account.oauthProviderId));
		intent.putExtra("AccountId", account.id);
		return Robolectric.buildActivity(FileManagerActivity.class, intent).setup().get();
	}

	/**
	 * Scans the whole adapter on each poll, so other entries and their order do not matter; the
	 * ListView is looked up again each time.
	 */
	private void waitForEntry(final FileManagerActivity manager, final String name) throws Exception {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				ListAdapter adapter = find(manager.getWindow().getDecorView(), ListView.class, null).getAdapter();
				for (int i = 0; i < adapter.getCount(); i++) {
					if (name.equals(((FileNode) adapter.getItem(i)).name)) {
						return true;
					}
				}
				return false;
			}
		});
	}
}
