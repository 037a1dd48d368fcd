/*
 * Drives FileBrowserActivity end to end under Robolectric, launched the way a host activity would,
 * against a temporary local folder and a CloudServer that keeps each cloud's files in a folder on
 * disk. Each test starts the browser through start(), which checks the launch intent and idles the
 * main looper, then reads the visible list through names() and acts through row views, option-menu
 * ids, row menus and dialog buttons. Cloud tests sign in beforehand with signIn(), which follows
 * the server's authorization redirect to get a code and exchanges it for a stored account, or they
 * go through the login button. setUp signs every storage out and tearDown clears the stored
 * accounts, so no sign-in carries from one test to the next.
 */
package com.jalnetor.filebrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.app.Application;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.elmelia.UriFiles;
import com.jalnetor.R;
import com.jalnetor.activity.MyActivity;
import com.jalnetor.clouds.CloudStorage;
import com.jalnetor.clouds.config.Clouds;
import com.jalnetor.clouds.config.CloudsFactory;
import com.jalnetor.clouds.dropbox.DropBoxCloudPreference;
import com.jalnetor.clouds.dropbox.DropBoxCloudStorage;
import com.jalnetor.clouds.entity.CloudAccount;
import com.jalnetor.clouds.entity.io.CloudEntry;
import com.jalnetor.clouds.entity.model.CloudInfo;
import com.jalnetor.clouds.login.CloudLoginer;
import com.jalnetor.clouds.gdrive.GDriveCloudPreference;
import com.jalnetor.clouds.gdrive.GDriveCloudStorage;
import com.jalnetor.clouds.onedrive.OneDriveCloudPreference;
import com.jalnetor.clouds.onedrive.OneDriveCloudStorage;
import com.jalnetor.commons.utils.CommonUtils;
import com.jalnetor.filebrowser.adapter.FileBrowserAdapter;
import com.jalnetor.filebrowser.cloud.CloudFileHelper;
import com.jalnetor.filebrowser.entity.FileInfo;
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
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The file browser as a host app starts it: local files, and OneDrive through the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FileBrowserTest {
	/**
	 * TemporaryFolder deletes the local and cloud folders after each test.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private CloudServer server;
	private File local, cloud;
	private MyActivity host;

	@Before
	public void setUp() throws IOException {
		CommonUtils.setContext(RuntimeEnvironment.getApplication());
		// AsyncTasks run inline on the calling thread, so background listings finish before the
		// test reads the list.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		local = tmp.newFolder("local");
		server = CloudServer.start(tmp.newFolder("clouds"));
		// Files written into this folder appear as OneDrive content; most cloud tests fill it
		// directly.
		cloud = server.folder("onedrive");
		// the storages live as long as the process: sign every one out
		for (CloudInfo info : CloudsFactory.getAllCloudsInfo()) {
			if (info.getCloudInstance() != null)
				info.getCloudInstance().setAccount(null);
		}
		// A plain MyActivity acts as the host app that launches the browser.
		host = Robolectric.buildActivity(MyActivity.class).setup().get();
	}

	@After
	public void tearDown() {
		server.stop();
		// Each cloud's stored accounts are cleared so that a sign-in from one test is not seen by
		// the next.
		new OneDriveCloudPreference().clear();
		new GDriveCloudPreference().clear();
		new DropBoxCloudPreference().clear();
	}

	private ActivityController<FileBrowserActivity> start(Intent extras) {
		// The browser is started through the host's own call; the started intent is read back from
		// the host's shadow and used to build the real activity, so the extras arrive exactly as
		// the host set them.
		FileBrowserActivity.start(host, extras, 7);
		Intent intent = shadowOf(host).getNextStartedActivity();
		assertEquals(FileBrowserActivity.class.getName(), intent.getComponent().getClassName());
		ActivityController<FileBrowserActivity> c = Robolectric.buildActivity(FileBrowserActivity.class, intent).setup();
		// Idling runs the work the activity posts during creation, such as the first listing,
		// before the caller inspects it.
		shadowOf(Looper.getMainLooper()).idle();
		return c;
	}

	private ActivityController<FileBrowserActivity> startLocal() {
		// DISABLE_CLOUDS leaves out the storage rows, so the list opens directly on the local
		// folder's contents.
		return start(new Intent().putExtra("com.jalnetor.filebrowser.extra.START_FOLDER", local.getPath())
				.putExtra("com.jalnetor.filebrowser.extra.DISABLE_CLOUDS", true));
	}

	private ActivityController<FileBrowserActivity> startOneDrive() {
		return start(new Intent().putExtra("com.jalnetor.filebrowser.extra.OPEN_CLOUD_ON_START", Clouds.ONEDRIVE));
	}

	private static FileBrowserAdapter list(Activity a) {
		return (FileBrowserAdapter) ((ListView) a.findViewById(R.id.selaccount_listview)).getAdapter();
	}

	/**
	 * Joins the display names of all adapter items with spaces, files by file name, storage rows
	 * by cloud name and cloud entries by entry name; an empty list gives "".
	 */
	private static String names(Activity a) {
		StringBuilder s = new StringBuilder();
		FileBrowserAdapter adapter = list(a);
		for (int i = 0; i < adapter.getCount(); i++) {
			Object item = adapter.getItem(i);
			s.append(item instanceof File ? ((File) item).getName()
					: item instanceof CloudInfo ? ((CloudInfo) item).cloudName : ((CloudEntry) item).getName()).append(' ');
		}
		return s.toString().trim();
	}

	private static int indexOf(Activity a, String name) {
		// Because names() joins on spaces, only names without spaces can be found, and any other
		// name gives -1.
		return java.util.Arrays.asList(names(a).split(" ")).indexOf(name);
	}

	/** The row's view, as the list shows it. */
	private static View row(Activity a, int position) {
		ListView listView = (ListView) a.findViewById(R.id.selaccount_listview);
		// A fresh view is built from the adapter instead of taking a ListView child, so it works
		// whether or not the row has been laid out.
		return list(a).getView(position, null, listView);
	}

	private static void menu(Activity a, int id) {
		// RoboMenuItem carries only the id, which is all the activity's menu handler receives
		// here.
		a.onOptionsItemSelected(new RoboMenuItem(id));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Opens a row's menu and picks an operation in it. */
	private static void rowMenu(Activity a, String name, int choice) {
		row(a, indexOf(a, name)).findViewById(R.id.fbrowse_item_layout_submenu).performClick();
		// The submenu button opens an item dialog and clickOnItem picks by position; in these
		// tests 0 renames a local file but removes a cloud file, and 2 opens the information
		// dialog.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(choice);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void answer(String text) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// A null text keeps the dialog's field as it is, for confirmations with no name to type.
		if (text != null)
			((EditText) dialog.findViewById(R.id.fbrowse_rename)).setText(text);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static File write(File file, String text) throws IOException {
		FileWriter w = new FileWriter(file);
		w.write(text);
		w.close();
		return file;
	}

	/** Signs in the way the page would: asks the stand-in for a code and trades it for a token. */
	private CloudAccount signIn(CloudStorage storage) throws Exception {
		// The authorization URL carries REDIRECT_URI and "user"; the code comes back as the "code"
		// query parameter of the redirect's Location.
		String location = redirectOf(storage.getAuthorizationUrl(CloudLoginer.REDIRECT_URI, "user"));
		CloudAccount account = storage.exchangeCode("user", Uri.parse(location).getQueryParameter("code"),
				CloudLoginer.REDIRECT_URI);
		// Storing the account is what lets the browser open the cloud already signed in.
		storage.getPreference().writeAccount(account);
		return account;
	}

	private static String redirectOf(String url) throws IOException {
		// Clouds.resolve points the URL at the server; redirects are not followed, so the 302
		// itself and its Location header can be read.
		HttpURLConnection c = (HttpURLConnection) new URL(Clouds.resolve(url)).openConnection();
		c.setInstanceFollowRedirects(false);
		assertEquals(302, c.getResponseCode());
		return c.getHeaderField("Location");
	}

	@Test
	public void browsesLocalFolders() throws IOException {
		new File(local, "b").mkdir();
		write(new File(local, "a.txt"), "a");
		Activity a = start(new Intent().putExtra("com.jalnetor.filebrowser.extra.START_FOLDER", local.getPath())).get();
		// the storages first, the device's own at the top
		assertEquals("Device Dropbox Box Google Drive OneDrive", names(a));
		// Row 0 is Device, which opens the start folder.
		shadowOf((ListView) a.findViewById(R.id.selaccount_listview)).performItemClick(0);
		// folders come first
		assertTrue(names(a), names(a).startsWith("b a.txt"));
		shadowOf((ListView) a.findViewById(R.id.selaccount_listview)).performItemClick(indexOf(a, "b"));
		// "b" is empty, so its listing is "", and the back key returns to the parent listing.
		assertEquals("", names(a));
		a.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
		assertTrue(names(a).startsWith("b a.txt"));
	}

	@Test
	public void picksFileAndReturnsItsPath() throws IOException {
		File file = write(new File(local, "pick.txt"), "x");
		ActivityController<FileBrowserActivity> c = startLocal();
		Activity a = c.get();
		// The checkbox image selects the row; the done action then finishes with RESULT_OK and the
		// absolute paths under SELECTED_PATHS.
		row(a, indexOf(a, "pick.txt")).findViewById(R.id.fbrowse_item_imageview_checkbox).performClick();
		menu(a, R.id.fbrowse_action_done);
		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		String[] paths = shadowOf(a).getResultIntent().getStringArrayExtra("com.jalnetor.filebrowser.extra.SELECTED_PATHS");
		assertEquals(file.getAbsolutePath(), paths[0]);
	}

	@Test
	public void signsInToCloudAndBrowsesIt() throws Exception {
		write(new File(cloud, "hello.txt"), "hello");
		Activity a = startOneDrive().get();
		View panel = a.findViewById(R.id.fbrowse_not_logging_layout);
		assertEquals(View.VISIBLE, panel.getVisibility());
		// With no stored account the not-logged-in panel shows, and the login button opens a
		// dialog whose WebView loads the authorization page.
		a.findViewById(R.id.fbrowse_logging_button).performClick();
		WebView page = (WebView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.fbrowse_webview);
		String redirect = redirectOf(shadowOf(page).getLastLoadedUrl());
		// The redirect is handed to the page's client as a navigation; true means the client took
		// the URL itself, and after idling the account is stored, the panel hidden and the folder
		// listed.
		assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, redirect));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, panel.getVisibility());
		assertEquals("hello.txt", names(a));
		assertEquals(1, new OneDriveCloudPreference().readAccounts().size());
	}

	@Test
	public void createsCloudFolder() throws Exception {
		signIn(new OneDriveCloudStorage());
		Activity a = startOneDrive().get();
		menu(a, R.id.fbrowse_oper_create_folder);
		answer("Docs");
		// The name typed into the dialog becomes a folder in the server's onedrive folder and the
		// only listed entry.
		assertTrue(new File(cloud, "Docs").isDirectory());
		assertEquals("Docs", names(a));
	}

	@Test
	public void renamesLocalFile() throws IOException {
		write(new File(local, "old.txt"), "x");
		Activity a = startLocal().get();
		rowMenu(a, "old.txt", 0);
		answer("new.txt");
		assertTrue(new File(local, "new.txt").exists());
		assertEquals("new.txt", names(a));
	}

	@Test
	public void removesCloudFile() throws Exception {
		write(new File(cloud, "gone.txt"), "x");
		signIn(new OneDriveCloudStorage());
		Activity a = startOneDrive().get();
		rowMenu(a, "gone.txt", 0);
		answer(null);
		assertFalse(new File(cloud, "gone.txt").exists());
		assertEquals("", names(a));
	}

	@Test
	public void showsInformation() throws IOException {
		File folder = new File(local, "info");
		folder.mkdir();
		write(new File(folder, "one.txt"), "12345");
		new File(folder, "sub").mkdir();
		Activity a = startLocal().get();
		rowMenu(a, "info", 2);
		LinearLayout rows = (LinearLayout) ShadowAlertDialog.getLatestAlertDialog()
				.findViewById(R.id.fbrowse_layout_information);
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < rows.getChildCount(); i++) {
			LinearLayout row = (LinearLayout) rows.getChildAt(i);
			text.append(((android.widget.TextView) row.getChildAt(1)).getText()).append('|');
		}
		// The value column of each information row is joined with '|': the name "info", two counts
		// of 1 for its one file and one subfolder, then "5 B" for the five bytes of one.txt.
		assertTrue(text.toString(), text.toString().startsWith("info|1|1|5 B|"));
	}

	@Test
	public void refreshesCloudList() throws Exception {
		signIn(new OneDriveCloudStorage());
		Activity a = startOneDrive().get();
		// The folder is empty when opened; a file written afterwards shows only once the refresh
		// action reloads the listing.
		assertEquals("", names(a));
		write(new File(cloud, "late.txt"), "x");
		menu(a, R.id.fbrowse_oper_refresh);
		assertEquals("late.txt", names(a));
	}

	@Test
	public void readsCloudUri() throws Exception {
		write(new File(cloud, "note.txt"), "from the cloud");
		signIn(new OneDriveCloudStorage());
		ActivityController<FileBrowserActivity> c = startOneDrive();
		Activity a = c.get();
		row(a, 0).findViewById(R.id.fbrowse_item_imageview_checkbox).performClick();
		menu(a, R.id.fbrowse_action_done);
		String uri = shadowOf(a).getResultIntent().getStringArrayExtra("com.jalnetor.filebrowser.extra.SELECTED_PATHS")[0];
		assertTrue(uri, uri.startsWith("cloud://onedrive/"));
		assertEquals("from the cloud", UriFiles.readText(Uri.parse(uri)));
		FileInfo info = CloudFileHelper.getFileInfo(Uri.parse(uri));
		assertEquals("note.txt", info.name);
		assertEquals(14, info.size);
	}

	@Test
	public void readsDropboxFileWithQuestionMarkInName() throws Exception {
		// A '?' in a URI would otherwise begin the query, so this name checks that the whole path
		// survives into the returned URI.
		write(new File(server.folder("dropbox"), "why? notes.txt"), "asked");
		signIn(new DropBoxCloudStorage());
		Activity a = start(new Intent().putExtra("com.jalnetor.filebrowser.extra.OPEN_CLOUD_ON_START", Clouds.DROPBOX)).get();
		row(a, 0).findViewById(R.id.fbrowse_item_imageview_checkbox).performClick();
		menu(a, R.id.fbrowse_action_done);
		String uri = shadowOf(a).getResultIntent().getStringArrayExtra("com.jalnetor.filebrowser.extra.SELECTED_PATHS")[0];
		assertEquals("asked", UriFiles.readText(Uri.parse(uri)));
	}

	@Test
	public void staleTokenSignsOut() throws Exception {
		// The new account's token is expired on the server, so opening OneDrive shows a dialog and
		// the logged-out panel and drops the stored account.
		server.expire(signIn(new OneDriveCloudStorage()).token);
		Activity a = startOneDrive().get();
		assertEquals(View.VISIBLE, a.findViewById(R.id.fbrowse_not_logging_layout).getVisibility());
		assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(new OneDriveCloudPreference().readAccounts().isEmpty());
	}

	@Test
	public void selectsExternalStorageRoot() throws IOException {
		// The tree URI handed back as the picker's result names primary:SDCARD, which the browser
		// must map to this folder's path and store as its external storage path.
		File sd = new File(android.os.Environment.getExternalStorageDirectory(), "SDCARD");
		sd.mkdirs();
		write(new File(sd, "photo.jpg"), "x");
		Activity a = startLocal().get();
		menu(a, R.id.fbrowse_open_sdcard);
		android.support.v4.app.DialogFragment dialog = (android.support.v4.app.DialogFragment) ((FileBrowserActivity) a)
				.getSupportFragmentManager().findFragmentByTag("sd");
		dialog.getView().findViewById(R.id.ok).performClick();
		Intent picker = shadowOf(a).getNextStartedActivityForResult().intent;
		// The OK button of the "sd" dialog launches the system folder picker.
		assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.getAction());
		Intent chosen = new Intent().setData(Uri.parse("content://com.android.externalstorage.documents/tree/primary%3ASDCARD"));
		shadowOf(a).receiveResult(picker, Activity.RESULT_OK, chosen);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(sd.getPath(), com.jalnetor.filebrowser.preference.BrowserPreferences.getInstance().getExternalStoragePath());
		assertEquals("photo.jpg", names(a));
	}

	@Test
	public void signsInToDriveThroughTheAppsSignInScreen() throws Exception {
		write(new File(server.folder("drive"), "sheet.csv"), "1,2");
		Activity a = start(new Intent().putExtra("com.jalnetor.filebrowser.extra.OPEN_CLOUD_ON_START", Clouds.GDRIVE)).get();
		a.findViewById(R.id.fbrowse_logging_button).performClick();
		Intent signIn = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals("com.jalnetor.cloudsync.oauth.OAuthLoginActivity", signIn.getComponent().getClassName());
		// For Drive the login button starts the host's sign-in screen with provider id 6 and an
		// OAuthFacadeId that is then looked up in the registry.
		assertEquals(6, signIn.getIntExtra("OAuthProviderId", 0));
		// what the sign-in screen does with the token it gets: hand it to facade 1's listener
		CloudAccount account = signIn(new GDriveCloudStorage());
		// signIn had already stored the account; clearing it leaves the listener's onAccessToken
		// as the only route by which the account reaches the Drive preferences.
		new GDriveCloudPreference().clear();
		com.elmelia.oauth.OAuthFacadeRegistry.getFacade(signIn.getIntExtra("OAuthFacadeId", 0)).getListener()
				.onAccessToken(1, CloudServer.EMAIL, new org.scribe.model.Token(account.token, ""));
		// The sign-in screen's result then arrives with the request code it was started with,
		// after which the browser lists the Drive folder.
		shadowOf(a).receiveResult(signIn, Activity.RESULT_OK, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("sheet.csv", names(a));
	}
}
