/*
 * Exercises the Dropbox protocol client against the remote folders /a03 and /a04 through hand-run
 * scenarios. These cover cursor listing and long polling, uploads in add, overwrite and revision
 * modes with and without autorename, and upload sessions. They also cover folder creation,
 * metadata lookup and moves that change only letter case. Each scenario gets a token from
 * createClient and calls the shared dropbox instance directly, often deleting its target first and
 * ignoring or printing any error so that a missing path does not stop the run. Content is staged
 * by writing one of the version strings into a local file just before each upload, so the file's
 * contents at call time decide what is sent. Most results are discarded.
 */
package com.jalnetor.cloudsync.dropboxtest;

import com.jalnetor.cloudsync.helpers.SyncUtils;
import com.jalnetor.cloudsync.protocols.dropbox.Dropbox;
import com.jalnetor.cloudsync.protocols.dropbox.Dropbox.CreateFolderArg;
import com.jalnetor.cloudsync.protocols.dropbox.Dropbox.FileMetadata;
import com.jalnetor.cloudsync.protocols.dropbox.Dropbox.GetMetadataArg;
import com.jalnetor.cloudsync.protocols.dropbox.Dropbox.ListFolderContinueResult;
import com.jalnetor.cloudsync.protocols.dropbox.Dropbox.ListFolderLongpollResult;
import com.jalnetor.cloudsync.protocols.dropbox.Dropbox.ListFolderRequest;
import com.jalnetor.cloudsync.protocols.dropbox.Dropbox.Metadata;
import com.jalnetor.cloudsync.protocols.dropbox.Dropbox.PollArg;
import com.jalnetor.cloudsync.protocols.dropbox.Dropbox.RelocationArg;
import com.jalnetor.cloudsync.protocols.dropbox.Dropbox.UploadArg;
import com.jalnetor.cloudsync.protocols.dropbox.Dropbox.UploadSessionAppendArg;
import com.jalnetor.cloudsync.protocols.dropbox.Dropbox.UploadSessionFinishArg;
import com.jalnetor.cloudsync.protocols.dropbox.Dropbox.UploadSessionFinishBatchArg;
import com.jalnetor.cloudsync.protocols.dropbox.Dropbox.UploadSessionFinishBatchJobStatus;
import com.jalnetor.cloudsync.protocols.dropbox.Dropbox.UploadSessionFinishBatchLaunch;
import com.jalnetor.cloudsync.protocols.dropbox.Dropbox.UploadSessionStartArg;
import com.jalnetor.cloudsync.protocols.dropbox.Dropbox.UploadSessionStartResult;
import com.jalnetor.cloudsync.protocols.dropbox.Dropbox.list_folder_res;
import com.jalnetor.cloudsync.protocols.dropbox.DropboxModes;
import com.jalnetor.cloudsync.providers.CloudProviders;
import com.jalnetor.commons.diagnostic.Track;
import com.jalnetor.commons.utils.CommonUtils;
import com.jalnetor.commons.utils.FileUtils;
import com.elmelia.UnexpectedException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import my.org.json.JSONArray;
import my.org.json.JSONObject;

import org.scribe.model.Token;

public class DropboxTest {

	/**
	 * Shared provider client; every scenario routes its calls through this one instance.
	 */
	private Dropbox dropbox = CloudProviders.dropbox;
	private String contentV1 = "Content v1";
	private String contentV2 = "Content v2";
	private String contentV3 = "Content v3";
	/**
	 * Field initializers run in declaration order, so dropbox and the content strings must stay
	 * declared above these hashes, or this initializer would dereference a null dropbox.
	 */
	private String hashV1 = dropbox.contentHash(contentV1);
	private String hashV2 = dropbox.contentHash(contentV2);

	/**
	 * Takes a cursor for /a03, uploads v1, and advances the cursor past that upload. It then runs
	 * two delete-and-reupload cycles on /a03/1.txt, so the final continue call covers only those
	 * later changes.
	 */
	private void testListFolderCursor() throws Exception {
		Token client = createClient();
		File file = SyncUtils.getTmpFile();
		String a0 = "/a03";

		// get initial state
		String cursor = dropbox.listFolder(client, a0, false).cursor;

		// clean-up
		try {
			// The file may not exist yet; any delete failure is swallowed so setup continues.
			dropbox.delete(client, a0 + "/1.txt");
		} catch (Exception ex) {
		}

		FileUtils.writeString(contentV1, file);
		uploadFile(a0 + "/1.txt", "add", file, false);

		// Only this advanced cursor is kept, so the last continue call starts after the v1 upload
		// and before the first delete.
		cursor = dropbox.listFolderContinue(client, cursor).cursor;

		dropbox.delete(client, a0 + "/1.txt");

		FileUtils.writeString(contentV2, file);
		uploadFile(a0 + "/1.txt", "add", file, false);

		dropbox.delete(client, a0 + "/1.txt");

		FileUtils.writeString(contentV3, file);
		uploadFile(a0 + "/1.txt", "add", file, false);

		// Asks for everything since the saved cursor: the v1 delete, the v2 upload and delete, and
		// the v3 upload; the result is discarded.
		dropbox.listFolderContinue(client, cursor);

		marker();
	}

	/**
	 * Lists /a03 with the recursive flag set and drops the listing; nothing is deleted here.
	 */
	private void cleanupTestFolder() throws Exception {
		Token client = createClient();
		SyncUtils.getTmpFile();
		String a0 = "/a03";

		dropbox.listFolder(client, a0, true);

		marker();
	}

	/**
	 * Stages content in the app file 001.tmp and uploads it to path in add mode without
	 * autorename; every call rewrites that same local file before sending it.
	 */
	public void writeAndUpload(String path, String content) throws IOException, Exception {
		File file = SyncUtils.getAppFile("001.tmp");
		FileUtils.writeString(content, file);
		uploadFile(path, "add", file, false);
	}

	/**
	 * Fills an UploadArg from the parameters and uploads with a fresh token from createClient.
	 * mode is an Object, so callers can pass either a mode string such as add or the value from
	 * DropboxModes.modeForRev.
	 */
	private FileMetadata uploadFile(String path, Object mode, File file, boolean autorename) throws Exception {
		Token client = createClient();
		UploadArg arg = new UploadArg();
		arg.path = path;
		arg.autorename = autorename;
		arg.mode = mode;
		FileMetadata r = dropbox.upload(client, arg, file);
		return r;
	}

	private void marker() throws Exception {
		System.nanoTime();
	}

	/**
	 * Uploads versions of /a04/1.txt with autorename on: v1 in add mode, then v2 once and v3
	 * twice, each conditioned on v1's revision.
	 */
	private void testAutorename() throws Exception {
		Token client = createClient();
		File file = SyncUtils.getTmpFile();
		FileUtils.writeString(contentV1, file);

		UploadArg arg = new UploadArg();
		arg.autorename = true;
		arg.mode = "add";
		arg.path = "/a04/1.txt";
		FileMetadata file1 = dropbox.upload(client, arg, file);

		FileUtils.writeString(contentV2, file);

		UploadArg arg2 = new UploadArg();
		arg2.autorename = true;
		arg2.mode = DropboxModes.modeForRev(file1.rev);
		arg2.path = "/a04/1.txt";
		dropbox.upload(client, arg2, file);

		FileUtils.writeString(contentV3, file);

		UploadArg arg3 = new UploadArg();
		arg3.autorename = true;
		// Still names file1's revision; after a successful v2 upload that revision is no longer
		// the latest, so both calls below send the same stale revision with autorename set.
		arg3.mode = DropboxModes.modeForRev(file1.rev);
		arg3.path = "/a04/1.txt";
		dropbox.upload(client, arg3, file);
		dropbox.upload(client, arg3, file);

		marker();
	}

	/**
	 * Sends a raw POST whose JSON body holds only a url field to the shared-link metadata
	 * endpoint; the response is ignored.
	 */
	private void testSharedLinkMetadata() throws Exception {
		JSONObject obj = new JSONObject();
		obj.put("url", "https://www.dropbox.com/sh/examplefolder/exampleSharedLinkToken?dl=0");

		Token client = createClient();
		dropbox.post(client, "https://api.dropboxapi.com/2/sharing/get_shared_link_metadata", obj);
	}

	/**
	 * Brings a cursor for /a03 up to date, then loops with no exit: each long poll waits on that
	 * cursor, and when it reports changes the folder is drained from the last cursor. The loop
	 * ends only when a call throws.
	 */
	private void pollForChanges() throws Exception {
		Token client = createClient();
		String a0 = "/a03";
		String cursor;

		// get initial state
		list_folder_res res = dropbox.listFolder(client, a0, false);
		processEntries(res.entries);
		// Follows any remaining pages so polling starts from the newest cursor, not from the first
		// page's.
		cursor = drainFolder(client, res.has_more, res.cursor);

		while (true) {
			log("Poll is started");
			// The long poll takes only the cursor and 30 as its timeout argument, with no token.
			ListFolderLongpollResult r = dropbox.longPoll(cursor, 30);
			marker();
			log("Poll is done / changes = %s", r.changes);

			if (r.changes) {
				log("Handle changes");
				// Passes true so at least one continue call runs; the long-poll result is used
				// here only for its changes flag, so new entries must be fetched separately.
				cursor = drainFolder(client, true, cursor);
			}
		}
	}

	/**
	 * Forwards to Track under the Dev tag; args fill the placeholders in format.
	 */
	private void log(String format, Object... args) {
		Track.me("Dev", format, args);
	}

	/**
	 * Calls listFolderContinue while has_more is set, processing each page and keeping the newest
	 * cursor. With has_more false no request is made and the input cursor is returned unchanged; a
	 * null has_more throws NullPointerException on unboxing. Example: pages reporting true, true,
	 * false take three calls and return the third cursor.
	 */
	private String drainFolder(Token client, Boolean has_more, String cursor) throws Exception {
		boolean hasMore = has_more;
		while (hasMore) {
			ListFolderContinueResult listFolderContinueResult = dropbox.listFolderContinue(client, cursor);
			processEntries(listFolderContinueResult.entries);
			hasMore = listFolderContinueResult.has_more;
			// The cursor is replaced on every page, so the returned cursor always belongs to the
			// last page read.
			cursor = listFolderContinueResult.cursor;
		}
		return cursor;
	}

	private void processEntries(JSONArray entries) {
		SyncUtils.jsonArrayLength(entries);
	}

	/**
	 * Lists /a03 through the ListFolderRequest overload, leaving every other request field at its
	 * default.
	 */
	private void testListFolder() throws Exception {
		Track.me("Technical", "test_02()");

		Token client = createClient();

		ListFolderRequest arg = new ListFolderRequest();
		arg.path = "/a03";
		dropbox.listFolder(client, arg);
	}

	/**
	 * Alternates delete and upload on /a03/1.txt, then mixes remove with delete. Guarded deletes
	 * log failures through Track.it and continue, while the remove calls are unguarded and end the
	 * test if they throw.
	 */
	private void testDeleteAndRecreate() throws Exception {
		Token client = createClient();
		File file = SyncUtils.getAppFile("1.txt");
		try {
			dropbox.delete(client, "/a03/1.txt");
		} catch (Exception e) {
			Track.it(e);
		}

		FileUtils.writeString(contentV1, file);
		// This overload takes a folder and the local file; the local file is named 1.txt, the name
		// the deletes and removes use under /a03.
		dropbox.upload(client, "/a03", file);

		try {
			dropbox.delete(client, "/a03/1.txt");
		} catch (Exception e) {
			Track.it(e);
		}

		FileUtils.writeString(contentV2, file);
		dropbox.upload(client, "/a03", file);

		dropbox.remove(client, "/a03/1.txt");

		try {
			dropbox.delete(client, "/a03/1.txt");
		} catch (Exception e) {
			Track.it(e);
		}
		dropbox.remove(client, "/a03/1.txt");

		marker();
		marker();
	}

	/**
	 * Uploads four versions to /a03: plain, plain again, conditioned on v1's revision, and
	 * overwrite. Failures of the last three are swallowed so each mode is still tried; v1 must
	 * succeed because its revision feeds v3.
	 */
	private void testOverwriteModes() throws Exception {
		log("test_04() / started");

		try {
			Token client = createClient();
			File file = SyncUtils.getAppFile("1.txt");

			try {
				dropbox.delete(client, "/a03/1.txt");
			} catch (Exception e) {
				Track.it(e);
			}

			// Assigned in the unguarded block below; a failed v1 upload propagates and skips every
			// later step.
			FileMetadata hello1;

			// Version 1
			{
				Track.me("Technical", "Upload 'Content v1'");
				FileUtils.writeString(contentV1, file);
				hello1 = dropbox.upload(client, "/a03", file);
			}

			// Version 2
			try {
				Track.me("Technical", "Upload 'Content v2'");
				FileUtils.writeString(contentV2, file);
				dropbox.upload(client, "/a03", file);
			} catch (Exception e) {
			}

			// Version 3 / update of revision
			try {
				Track.me("Technical", "Upload 'Content v3'");
				FileUtils.writeString(contentV3, file);
				UploadArg arg = new UploadArg();
				// hello1's revision is stale here whenever the v2 upload succeeded.
				arg.mode = DropboxModes.modeForRev(hello1.rev);
				dropbox.upload(createClient(), arg, "/a03", file);
			} catch (Exception e) {
			}

			// Version 4 / Overwrite
			try {
				Track.me("Technical", "Upload 'Content v4'");
				FileUtils.writeString("Content v4", file);
				UploadArg arg = new UploadArg();
				arg.mode = "overwrite";
				// Each guarded upload takes a new token from createClient instead of reusing
				// client.
				dropbox.upload(createClient(), arg, "/a03", file);
			} catch (Exception e) {
			}

			// Unguarded, so a failure here skips marker but still reaches the finally log.
			dropbox.remove(client, "/a03/1.txt");

			marker();
		} finally {
			log("test_04() / done");
		}
	}

	/**
	 * v2, conditioned on v1's revision, is unguarded. v3 with the same, now stale, revision is
	 * guarded. v3 is then retried with autorename, unguarded.
	 */
	private void testUpdateWithRev() throws Exception {
		log("test_04_1() / started");

		try {
			Token client = createClient();
			File file = SyncUtils.getAppFile("1.txt");

			try {
				dropbox.delete(client, "/a03/1.txt");
			} catch (Exception e) {
				Track.it(e);
			}

			FileMetadata hello1;

			// Version 1
			{
				Track.me("Technical", "Upload 'Content v1'");
				FileUtils.writeString(contentV1, file);
				hello1 = dropbox.upload(client, "/a03", file);
			}

			// Version 2
			uploadWithRev("/a03", file, contentV2, hello1.rev, false);

			// Version 3
			try {
				uploadWithRev("/a03", file, contentV3, hello1.rev, false);
			} catch (Exception e) {
			}

			// Version 3 / Autorename
			uploadWithRev("/a03", file, contentV3, hello1.rev, true);

			marker();
		} finally {
			log("test_04() / done");
		}
	}

	/**
	 * The parameter contentV2 shadows the field of that name, and hash carries the revision that
	 * modeForRev receives. The content is written to file before the upload so that it is what
	 * gets sent.
	 */
	private FileMetadata uploadWithRev(String path, File file, String contentV2, String hash, boolean autorename) throws IOException, Exception {
		Track.me("Technical", "upload() / path = %s / file = %s / content = %s / rev = %s", path, file.getName(), contentV2, hash);
		FileUtils.writeString(contentV2, file);
		UploadArg arg = new UploadArg();
		arg.mode = DropboxModes.modeForRev(hash);
		arg.autorename = autorename;
		// path is passed separately from arg, whose path field is left unset in this method.
		FileMetadata result = dropbox.upload(createClient(), arg, path, file);
		return result;
	}

	/**
	 * First checks that parse maps the two finish_batch response shapes by their .tag. Then it
	 * uploads a ten-character stream through a session in three-byte steps and commits it with
	 * finish_batch.
	 */
	private void testUploadSession() throws Exception {
		// test parsing finish_batch response: {.tag - async_job_id}
		{
			JSONObject o = new JSONObject();
			o.put(".tag", "async_job_id");
			o.put("async_job_id", "123");
			UploadSessionFinishBatchLaunch result = dropbox.parse(o, UploadSessionFinishBatchLaunch.class);
			marker();
		}

		// test parsing finish_batch response: {.tag - in_progress}
		{
			JSONObject o = new JSONObject();
			o.put(".tag", "in_progress");
			UploadSessionFinishBatchJobStatus result = dropbox.parse(o, UploadSessionFinishBatchJobStatus.class);
			marker();
		}

		// upload through a session in 3-byte chunks
		{
			Token client = createClient();
			// Start and both appends each take 3 bytes from this one stream, so they must run in
			// this order.
			InputStream stream = FileUtils.openStringStream("1234567890");
			try {
				UploadSessionStartArg arg = new UploadSessionStartArg();
				UploadSessionStartResult r = dropbox.uploadSessionStart(client, arg, stream, 3L);

				// append batch #1
				UploadSessionAppendArg arg1 = new UploadSessionAppendArg();
				// Relies on UploadSessionAppendArg creating its cursor, which is written to
				// directly.
				arg1.cursor.session_id = r.session_id;
				// Each offset equals the bytes already sent: 3 after start, 6 after the first
				// append, 9 at finish.
				arg1.cursor.offset = 3L;
				dropbox.uploadSessionAppend(client, arg1, stream, 3L);

				// append batch #2
				UploadSessionAppendArg arg2 = new UploadSessionAppendArg();
				arg2.cursor.session_id = r.session_id;
				arg2.cursor.offset = 6L;
				dropbox.uploadSessionAppend(client, arg2, stream, 3L);

				// finish
				UploadSessionFinishArg arg3 = new UploadSessionFinishArg();
				arg3.cursor.session_id = r.session_id;
				// Three chunks of 3 make 9; finishBatch takes no stream, so the session ends at
				// byte 9 and the tenth character is not part of the commit.
				arg3.cursor.offset = 9L;
				arg3.commit.path = "/a03/01.txt";
				arg3.commit.mode = "overwrite";

				UploadSessionFinishBatchArg arg_start = new UploadSessionFinishBatchArg();
				arg_start.entries.add(arg3);
				UploadSessionFinishBatchLaunch r3 = dropbox.finishBatch(client, arg_start);

				// With a job id, the job is checked once after 5 seconds and not polled again.
				if (r3.async_job_id != null) {
					CommonUtils.sleepSeconds(5);

					PollArg pollArg = new PollArg();
					pollArg.async_job_id = r3.async_job_id;
					dropbox.checkJob(client, pollArg);
					marker();
				}

				marker();
			} finally {
				// Closed in finally so the stream is released even when a request fails.
				stream.close();
			}
		}
	}

	/**
	 * Looks up a deleted file and a deleted folder under /a04, each with and without
	 * include_deleted. Every step except the folder creation prints and swallows its exception.
	 */
	public void testGetMetadata() throws Exception {
		// file
		Token client = createClient();
		try {
			dropbox.delete(client, "/a04/x");
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			GetMetadataArg arg = new GetMetadataArg();
			arg.path = "/a04/x";
			dropbox.getMetadata(client, arg);
			marker();
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			GetMetadataArg arg = new GetMetadataArg();
			arg.path = "/a04/x";
			arg.include_deleted = true;
			dropbox.getMetadata(client, arg);
			marker();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// directory
		Token client2 = createClient();
		try {
			dropbox.delete(client2, "/a04/y");
		} catch (Exception e) {
			e.printStackTrace();
		}

		CreateFolderArg arg1 = new CreateFolderArg();
		arg1.path = "/a04/y";
		// Unguarded, so a failure here ends the test before the folder lookups.
		dropbox.createFolder(client2, arg1);

		try {
			dropbox.delete(client2, "/a04/y");
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			GetMetadataArg arg = new GetMetadataArg();
			arg.path = "/a04/y";
			dropbox.getMetadata(client2, arg);
			marker();
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			GetMetadataArg arg = new GetMetadataArg();
			arg.path = "/a04/y";
			arg.include_deleted = true;
			dropbox.getMetadata(client2, arg);
			marker();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Creates /a04/a, then creates it again at the same path; only the repeat call's failure is
	 * tolerated.
	 */
	public void testCreateFolder() throws Exception {
		Token client = createClient();
		try {
			dropbox.delete(client, "/a04/a");
		} catch (Exception e) {
			e.printStackTrace();
		}

		CreateFolderArg arg1 = new CreateFolderArg();
		arg1.path = "/a04/a";
		dropbox.createFolder(client, arg1);

		try {
			CreateFolderArg arg2 = new CreateFolderArg();
			arg2.path = "/a04/a";
			dropbox.createFolder(client, arg2);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Puts a file at /a04/a, then asks for folders at /a04/a/b/c, beneath that file; the failure
	 * is printed, not thrown.
	 */
	public void testUploadThenCreateFolder() throws Exception {
		Token client = createClient();
		try {
			dropbox.delete(client, "/a04/a");
		} catch (Exception e) {
			e.printStackTrace();
		}

		{
			// upload file
			UploadArg arg = new UploadArg();
			arg.mode = "add";
			arg.path = "/a04/a";
			File file = SyncUtils.getTmpFile();
			FileUtils.writeString(contentV1, file);
			dropbox.upload(client, arg, file);
		}

		{
			// create recursive path
			try {
				CreateFolderArg arg2 = new CreateFolderArg();
				arg2.path = "/a04/a/b/c";
				dropbox.createFolder(client, arg2);
				marker();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Uploads in overwrite mode to a path whose folders /a04/foo and /a04/foo/bar are not created
	 * first, then deletes /a04/foo.
	 */
	public void testUploadNestedPath() throws Exception {
		Token client = createClient();

		{
			// upload file
			UploadArg arg = new UploadArg();
			arg.mode = "overwrite";
			arg.path = "/a04/foo/bar/1.txt";
			File file = SyncUtils.getTmpFile();
			FileUtils.writeString(contentV1, file);
			dropbox.upload(client, arg, file);
		}

		try {
			dropbox.delete(client, "/a04/foo");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Creates /a04/bar and looks it up as /a04/BAR; the two paths differ only in letter case.
	 */
	public void testCreateFolderCaseInsensitive() throws Exception {
		Token client = createClient();
		try {
			dropbox.delete(client, "/a04/bar");
		} catch (Exception e) {
			e.printStackTrace();
		}

		{
			// create
			try {
				CreateFolderArg arg = new CreateFolderArg();
				arg.path = "/a04/bar";
				dropbox.createFolder(client, arg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		{
			// lookup with different case
			try {
				GetMetadataArg arg = new GetMetadataArg();
				arg.path = "/a04/BAR";
				dropbox.getMetadata(client, arg);
				marker();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Moves /a04/bar to /a04/BAR, a rename that changes only case, without autorename.
	 */
	public void testMoveFolder() throws Exception {
		Token client = createClient();
		try {
			dropbox.delete(client, "/a04/bar");
		} catch (Exception e) {
			e.printStackTrace();
		}

		{
			// create
			try {
				CreateFolderArg arg = new CreateFolderArg();
				arg.path = "/a04/bar";
				dropbox.createFolder(client, arg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		{
			// move
			try {
				RelocationArg arg = new RelocationArg();
				arg.from_path = "/a04/bar";
				arg.to_path = "/a04/BAR";
				dropbox.move(client, arg);
				marker();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The same case-only move as testMoveFolder, but with autorename set.
	 */
	public void testMoveFolderAutorename() throws Exception {
		Token client = createClient();
		try {
			dropbox.delete(client, "/a04/bar");
		} catch (Exception e) {
			e.printStackTrace();
		}

		{
			// create
			try {
				CreateFolderArg arg = new CreateFolderArg();
				arg.path = "/a04/bar";
				dropbox.createFolder(client, arg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		{
			// move
			try {
				RelocationArg arg = new RelocationArg();
				arg.from_path = "/a04/bar";
				arg.to_path = "/a04/BAR";
				arg.autorename = true;
				dropbox.move(client, arg);
				marker();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Moves bar to BAR with autorename, then moves again from the lowercase path the first move
	 * reported, so the second request starts from where the folder landed; neither move is
	 * guarded.
	 */
	public void testMoveFolderMetadata() throws Exception {
		Token client = createClient();
		try {
			dropbox.delete(client, "/a04/bar");
		} catch (Exception e) {
			e.printStackTrace();
		}

		{
			// create
			try {
				CreateFolderArg arg = new CreateFolderArg();
				arg.path = "/a04/bar";
				dropbox.createFolder(client, arg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		Metadata result;
		{
			// move
			RelocationArg arg = new RelocationArg();
			arg.from_path = "/a04/bar";
			arg.to_path = "/a04/BAR";
			arg.autorename = true;
			result = dropbox.move(client, arg);
		}

		{
			// move again from the resulting path
			RelocationArg arg = new RelocationArg();
			// Reads the folder branch of the returned Metadata; a null folder throws
			// NullPointerException here.
			arg.from_path = result.folder.path_lower;
			arg.to_path = "/a04/BAR";
			dropbox.move(client, arg);
			marker();
		}
	}

	/**
	 * Every scenario takes its token from here; uploadFile and uploadWithRev request a new one per
	 * upload.
	 */
	private Token createClient() {
		throw new UnexpectedException(); // Must implement to run tests.
	}
}
