/*
 * Runs one sequence of folder creation, upload, listing, download and delete against four
 * CloudStorage implementations. Each is signed in against the CloudServer that setUp starts on a
 * new temporary folder and tearDown stops. signIn requests the authorization URL without following
 * redirects, reads the code and state from the Location header, and exchanges the code. find scans
 * a directory listing by name. A second test checks that a non-ASCII file name survives an upload.
 */
package com.jalnetor.clouds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.Uri;

import com.jalnetor.clouds.boxcom.BoxComCloudStorage;
import com.jalnetor.clouds.dropbox.DropBoxCloudStorage;
import com.jalnetor.clouds.entity.io.CloudDirectory;
import com.jalnetor.clouds.entity.io.CloudEntry;
import com.jalnetor.clouds.entity.io.CloudFile;
import com.jalnetor.clouds.exceptions.ConflictPathNameCloudException;
import com.jalnetor.clouds.exceptions.PathNotExistsCloudException;
import com.jalnetor.clouds.gdrive.GDriveCloudStorage;
import com.jalnetor.clouds.login.CloudLoginer;
import com.jalnetor.clouds.onedrive.OneDriveCloudStorage;
import com.jalnetor.commons.utils.CommonUtils;
import com.jalnetor.commons.utils.FileUtils;
import com.jalnetor.stubs.cloud.CloudServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Every cloud's storage does the browser's calls against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CloudStorageTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private CloudServer server;

	@Before
	public void setUp() throws Exception {
		CommonUtils.setContext(RuntimeEnvironment.getApplication());
		// Each test gets its own folder under the rule's temporary directory, so files from one
		// test don't carry into the next.
		server = CloudServer.start(tmp.newFolder("clouds"));
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static void signIn(CloudStorage storage) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(
				com.jalnetor.clouds.config.Clouds.resolve(storage.getAuthorizationUrl(CloudLoginer.REDIRECT_URI, "s")))
				.openConnection();
		// Redirects stay off so the Location header of the response, which carries the code and
		// the echoed state, can be read directly.
		c.setInstanceFollowRedirects(false);
		Uri redirect = Uri.parse(c.getHeaderField("Location"));
		// The state sent as s has to come back unchanged before the code is exchanged.
		assertEquals("s", redirect.getQueryParameter("state"));
		storage.exchangeCode("s", redirect.getQueryParameter("code"), CloudLoginer.REDIRECT_URI);
	}

	private static CloudEntry find(CloudDirectory folder, String name) {
		for (CloudEntry e : folder.contents) {
			if (e.getName().equals(name))
				return e;
		}
		// Returns null when no entry has the name, and a later field read on it then fails the
		// test with a NullPointerException.
		return null;
	}

	@Test
	public void foldersFilesAndDeletesInEveryCloud() throws Exception {
		File src = tmp.newFile("report.txt");
		FileWriter w = new FileWriter(src);
		w.write("quarterly");
		w.close();
		for (CloudStorage storage : new CloudStorage[] { new DropBoxCloudStorage(), new BoxComCloudStorage(),
				new GDriveCloudStorage(), new OneDriveCloudStorage() }) {
			String cloud = storage.getClass().getSimpleName();
			signIn(storage);
			CloudDirectory docs = storage.createFolder(storage.dir(null), "Docs");
			// The class name is passed as the assertion message, so a failure shows which storage
			// failed.
			assertEquals(cloud, "/Docs", docs.path);
			// Drive alone lets two items have one name
			try {
				storage.createFolder(storage.dir(null), "Docs");
				// Reaching this line means the duplicate was accepted, which passes only for
				// GDriveCloudStorage; the others must throw ConflictPathNameCloudException.
				assertTrue(cloud, storage instanceof GDriveCloudStorage);
			} catch (ConflictPathNameCloudException expected) {
			}
			CloudFile file = storage.uploadFile(src, "q1.txt", docs, null, null);
			assertEquals(cloud, "/Docs/q1.txt", file.path);
			CloudFile listed = (CloudFile) find(storage.dir(docs), "q1.txt");
			// 9 is the byte length of quarterly in UTF-8.
			assertEquals(cloud, 9, listed.size);
			InputStream in = storage.getFile(listed);
			assertEquals(cloud, "quarterly", FileUtils.readString(in, "utf-8"));
			in.close();
			// Deleting the folder must remove the file with it, so the later download has to throw
			// PathNotExistsCloudException.
			storage.delete(docs);
			try {
				storage.getFile(listed);
				throw new AssertionError(cloud + ": a deleted file downloads");
			} catch (PathNotExistsCloudException expected) {
			}
		}
	}

	@Test
	public void dropboxKeepsANonAsciiFileName() throws Exception {
		// The file is empty, since only its name is under test.
		File src = tmp.newFile("report.txt");
		CloudStorage storage = new DropBoxCloudStorage();
		signIn(storage);
		// The uploaded name has non-ASCII characters; the returned path must keep them unchanged
		// after the root slash, and the file must open again through that entry.
		CloudFile file = storage.uploadFile(src, "\u043e\u0442\u0447\u0451\u0442.txt", storage.dir(null), null, null);
		assertEquals("/\u043e\u0442\u0447\u0451\u0442.txt", file.path);
		storage.getFile(file).close();
	}
}
