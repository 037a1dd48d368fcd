package com.jalnetor.cloudsync.protocols;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.jalnetor.cloudsync.exceptions.ServerErrorException;
import com.jalnetor.cloudsync.exceptions.ServerErrorJsonException;
import com.jalnetor.cloudsync.helpers.JsonMapper;
import com.jalnetor.cloudsync.protocols.dropbox.Dropbox;
import com.jalnetor.cloudsync.protocols.dropbox.DropboxModes;
import com.jalnetor.cloudsync.providers.CloudProviders;
import com.jalnetor.stubs.cloud.CloudServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.scribe.model.Token;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The Dropbox client's rules that the sync engine's branches rest on: the local content hash
 * equals the one Dropbox keeps, an upload against a stale revision fails with the conflict the
 * engine reads, and a missing path fails with "not_found" in the message.
 * The app itself is not needed: a plain Application hosts the client.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DropboxProtocolTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private CloudServer server;
	/**
	 * The app's own shared client, so these rules hold for exactly what the sync engine calls.
	 */
	private final Dropbox dropbox = CloudProviders.dropbox;
	private Token token;

	@Before
	public void startServer() throws Exception {
		server = CloudServer.start(folder.newFolder("clouds"));
		// Only the access token is used; the secret is left empty.
		token = new Token(server.issueTokens().getString("access_token"), "");
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void contentHashMatchesTheUploadedFile() throws Exception {
		// more than one 4 MiB block, so the block-wise hashing counts
		File file = write("big.bin", new byte[5 * 1024 * 1024 + 7]);
		Dropbox.FileMetadata uploaded = dropbox.upload(token, "/Folder", file);
		// The path comes back lower-cased, the folder as given joined to the file name.
		assertEquals("/folder/big.bin", uploaded.path_lower);
		// The locally computed hash must equal the one the server reports for the same bytes.
		assertEquals(uploaded.content_hash, dropbox.computeHash(file));
	}

	@Test
	public void staleRevisionIsAConflict() throws Exception {
		File file = write("1.txt", "v1".getBytes());
		Dropbox.FileMetadata first = dropbox.upload(token, "/a", file);
		Dropbox.UploadArg update = new Dropbox.UploadArg();
		update.path = "/a/1.txt";
		// Overwrite only while the file is still at the first upload's revision.
		update.mode = DropboxModes.modeForRev(first.rev);
		// This upload succeeds and moves the file to a new revision, so the same argument is stale
		// from here on.
		dropbox.upload(token, update, write("1.txt", "v2".getBytes()));
		try {
			dropbox.upload(token, update, file);
			fail();
		} catch (ServerErrorJsonException e) {
			// The reason sits nested under error, reason, .tag in the JSON body.
			assertEquals("conflict", JsonMapper.nested(e.json, new String[] { "error", "reason", ".tag" }));
		}
	}

	@Test
	public void missingPathIsNotFound() throws Exception {
		try {
			dropbox.delete(token, "/nothing");
			fail();
		} catch (ServerErrorException e) {
			// Only the message text carries the error tag here, so the check is a substring match.
			assertTrue(e.getMessage().contains("not_found"));
		}
	}

	/**
	 * The same name gives the same path: a later write replaces the content of any File already
	 * returned for that name.
	 */
	private File write(String name, byte[] content) throws Exception {
		File file = new File(folder.getRoot(), name);
		FileOutputStream out = new FileOutputStream(file);
		out.write(content);
		out.close();
		return file;
	}
}
