/*
 * Runs end-to-end sync scenarios for a Google Drive account, all built the same way. Each one
 * clears the remote storage and the local directory, edits one or both sides, calls syncRow and
 * then runSync with a SyncVisitor. That visitor lists the paths each check should find afterwards,
 * with their expected content where one is given. The constructor builds three DriveTestStorage
 * views and a FolderSync engine pairing localDir with the primary storage root, so the engine
 * syncs against that primary storage. Fields such as storage, localDir and the content and
 * expected values come from the base class and are shared, so each scenario clears both sides
 * first, directly or through syncWithRow. Some scenarios also change a file's parents or name
 * through the Drive wrapper, to check how one file listed in several folders is mirrored.
 */
package com.jalnetor.cloudsync.scenarios;

import com.jalnetor.cloudsync.app.AppExtrasInterface;
import com.jalnetor.cloudsync.database.rows.ConfigRow;
import com.jalnetor.cloudsync.database.rows.OAuthRow;
import com.jalnetor.cloudsync.helpers.SyncUtils;
import com.jalnetor.cloudsync.protocols.googledrive.GoogleDrive;
import com.jalnetor.cloudsync.protocols.googledrive.GoogleDrive.FileResource;
import com.jalnetor.cloudsync.providers.CloudProviders;
import com.jalnetor.commons.utils.CommonUtils;

import org.scribe.model.Token;

import java.io.IOException;
import java.util.List;

/**
 * FileResource is the Drive metadata type that storage.put and storage.get return, so scenarios
 * can read its id and parents directly.
 */
public class GoogleDriveSyncScenarios extends SyncScenarios<FileResource> {

	/**
	 * Set once in the constructor and handed to the uploader; the other methods reach
	 * CloudProviders.googleDrive directly instead.
	 */
	private GoogleDrive googleDrive;

	public GoogleDriveSyncScenarios() {
		googleDrive = CloudProviders.googleDrive;

		// The primary and tertiary storage and the lister share this token, while the secondary
		// storage gets its own from a second createToken call.
		Token token = createToken();
		// The primary storage is rooted at the nested path level1/01, and its root id becomes the
		// engine's sync target below, so it must be assigned before the engine is built.
		storage = new DriveTestStorage(token, "level1/01");
		secondaryStorage = new DriveTestStorage(createToken(), "02");
		tertiaryStorage = new DriveTestStorage(token, "");

		LocalSnapshotUploader uploader = new LocalSnapshotUploader(googleDrive);
		GoogleDriveLister lister = new GoogleDriveLister(token);
		// The engine syncs localDir against the primary storage root. The uploader is built on the
		// Drive wrapper and the lister on the shared token.
		engine = new FolderSync(localDir, //
				storage.getRootId(), //
				uploader, //
				lister);
	}

	/**
	 * Passes fileId and the folder ids to the wrapper's addParents under a fresh token and returns
	 * the FileResource it gives back. testDuplicateParents uses it and then expects the file to
	 * have three parents.
	 */
	private FileResource findFile(String fileId, List<String> folders) throws Exception {
		Token token = createToken();
		return CloudProviders.googleDrive.addParents(token, fileId, folders);
	}

	/**
	 * Hands both id lists to the wrapper's changeParents under a fresh token. The scenarios show
	 * its effect: with mustHave [b] and cantHave [a], the file is expected only under b
	 * afterwards. With an empty cantHave, it is expected under both the old and the new folder.
	 */
	private FileResource findFileInFolders(String fileId, List<String> mustHave, List<String> cantHave) throws Exception {
		Token token = createToken();
		return CloudProviders.googleDrive.changeParents(token, fileId, mustHave, cantHave);
	}

	@Override
	protected String transform(String path) {
		try {
			return CloudProviders.googleDrive.computeHash(path);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void runFileUpdatesAtDepthTwo() throws Exception {

		logScreen();

		Token token = createToken();

		ConfigRow configRow = buildConfigRow(2);

		// The seed is one file that exists only locally (1.txt) and one that exists only remotely
		// (2.txt).
		storage.clear();
		localDir.clear();

		localDir.writeFile("1.txt", contentV1);
		storage.put("2.txt", contentV2);

		// Each step is syncRow followed by runSync. The visitor lists every path expected after
		// that step, not only the one that changed.
		syncRow(token, configRow);
		runSync(new SyncVisitor() {

			@Override
			public void visit(LocalSnapshotUploader uploader) {
			}

			@Override
			public void visit(ThrowingCallback callback) {
				callback.addPath("1.txt", expectedV1);
				callback.addPath("2.txt", expectedV2);
			}
		});

		localDir.writeFile("3.txt", contentV3);

		syncRow(token, configRow);
		runSync(new SyncVisitor() {

			@Override
			public void visit(LocalSnapshotUploader uploader) {
			}

			@Override
			public void visit(ThrowingCallback callback) {
				callback.addPath("1.txt", expectedV1);
				callback.addPath("2.txt", expectedV2);
				callback.addPath("3.txt", expectedV3);
			}
		});

		// The local rewrite of 1.txt must show up as expectedV4 on the next check.
		localDir.writeFile("1.txt", contentV4);

		syncRow(token, configRow);
		runSync(new SyncVisitor() {

			@Override
			public void visit(LocalSnapshotUploader uploader) {
			}

			@Override
			public void visit(ThrowingCallback callback) {
				callback.addPath("1.txt", expectedV4);
				callback.addPath("2.txt", expectedV2);
				callback.addPath("3.txt", expectedV3);
			}
		});

		// A remote write over 1.txt after the local V4 is expected to prevail: the callback then
		// expects expectedV5.
		storage.put("1.txt", contentV5);

		syncRow(token, configRow);
		runSync(new SyncVisitor() {

			@Override
			public void visit(LocalSnapshotUploader uploader) {
			}

			@Override
			public void visit(ThrowingCallback callback) {
				callback.addPath("1.txt", expectedV5);
				callback.addPath("2.txt", expectedV2);
				callback.addPath("3.txt", expectedV3);
			}
		});

	}

	@Override
	public void runFileUpdatesAtDepthThree() throws Exception {

		logScreen();

		Token token = createToken();

		ConfigRow configRow = buildConfigRow(3);

		storage.clear();
		localDir.clear();

		localDir.writeFile("1.txt", contentV1);
		storage.put("2.txt", contentV2);

		syncRow(token, configRow);
		runSync(new SyncVisitor() {

			@Override
			public void visit(LocalSnapshotUploader uploader) {
				// Only the local 1.txt is expected from the uploader. The remote-only 2.txt
				// appears just in the callback list.
				uploader.addPath("1.txt", expectedV1);
			}

			@Override
			public void visit(ThrowingCallback callback) {
				callback.addPath("1.txt", expectedV1);
				callback.addPath("2.txt", expectedV2);
			}
		});

		localDir.writeFile("3.txt", contentV3);

		syncRow(token, configRow);
		runSync(new SyncVisitor() {

			@Override
			public void visit(LocalSnapshotUploader uploader) {
				uploader.addPath("1.txt", expectedV1);
				uploader.addPath("3.txt", expectedV3);
			}

			@Override
			public void visit(ThrowingCallback callback) {
				callback.addPath("1.txt", expectedV1);
				callback.addPath("2.txt", expectedV2);
				callback.addPath("3.txt", expectedV3);
			}
		});

		localDir.writeFile("1.txt", contentV4);

		syncRow(token, configRow);
		runSync(new SyncVisitor() {

			@Override
			public void visit(LocalSnapshotUploader uploader) {
				uploader.addPath("1.txt", expectedV4);
				uploader.addPath("3.txt", expectedV3);
			}

			@Override
			public void visit(ThrowingCallback callback) {
				callback.addPath("1.txt", expectedV4);
				callback.addPath("2.txt", expectedV2);
				callback.addPath("3.txt", expectedV3);
			}
		});

		// Deleting 3.txt locally drops it from both expectation lists on the next step.
		localDir.deletePath("3.txt");

		syncRow(token, configRow);
		runSync(new SyncVisitor() {

			@Override
			public void visit(LocalSnapshotUploader uploader) {
				uploader.addPath("1.txt", expectedV4);
			}

			@Override
			public void visit(ThrowingCallback callback) {
				callback.addPath("1.txt", expectedV4);
				callback.addPath("2.txt", expectedV2);
			}
		});

		// The lists diverge here: after the remote write, the uploader still expects the local V4
		// for 1.txt, while the callback expects V5.
		storage.put("1.txt", contentV5);

		syncRow(token, configRow);
		runSync(new SyncVisitor() {

			@Override
			public void visit(LocalSnapshotUploader uploader) {
				uploader.addPath("1.txt", expectedV4);
			}

			@Override
			public void visit(ThrowingCallback callback) {
				callback.addPath("1.txt", expectedV5);
				callback.addPath("2.txt", expectedV2);
			}
		});

		// The remote delete of 1.txt removes it only from the callback list. The uploader list
		// still holds 1.txt at V4.
		storage.delete("1.txt");

		syncRow(token, configRow);
		runSync(new SyncVisitor() {

			@Override
			public void visit(LocalSnapshotUploader uploader) {
				uploader.addPath("1.txt", expectedV4);
			}

			@Override
			public void visit(ThrowingCallback callback) {
				callback.addPath("2.txt", expectedV2);
			}
		});
	}

	@Override
	public void runThreeFileMixedChanges() throws Exception {

		logScreen();

		Token token = createToken();

		ConfigRow configRow = buildConfigRow(4);

		storage.clear();
		localDir.clear();

		localDir.writeFile("1.txt", contentV1);
		storage.put("2.txt", contentV2);

		syncRow(token, configRow);
		runSync(new SyncVisitor() {

			@Override
			public void visit(LocalSnapshotUploader uploader) {
				uploader.addPath("1.txt", expectedV1);
				uploader.addPath("2.txt", expectedV2);
			}

			@Override
			public void visit(ThrowingCallback callback) {
				callback.addPath("2.txt", expectedV2);
			}
		});

		localDir.writeFile("3.txt", contentV3);

		syncRow(token, configRow);
		runSync(new SyncVisitor() {

			@Override
			public void visit(LocalSnapshotUploader uploader) {
				uploader.addPath("1.txt", expectedV1);
				uploader.addPath("2.txt", expectedV2);
				uploader.addPath("3.txt", expectedV3);
			}

			@Override
			public void visit(ThrowingCallback callback) {
				callback.addPath("2.txt", expectedV2);
			}
		});

		localDir.writeFile("1.txt", contentV4);

		syncRow(token, configRow);
		runSync(new SyncVisitor() {

			@Override
			public void visit(LocalSnapshotUploader uploader) {
				uploader.addPath("1.txt", expectedV4);
				uploader.addPath("2.txt", expectedV2);
				uploader.addPath("3.txt", expectedV3);
			}

			@Override
			public void visit(ThrowingCallback callback) {
				callback.addPath("2.txt", expectedV2);
			}
		});

		// After the local delete, the uploader drops 2.txt but the callback still expects 2.txt at
		// V2.
		localDir.deletePath("2.txt");

		syncRow(token, configRow);
		runSync(new SyncVisitor() {

			@Override
			public void visit(LocalSnapshotUploader uploader) {
				uploader.addPath("1.txt", expectedV4);
				uploader.addPath("3.txt", expectedV3);
			}

			@Override
			public void visit(ThrowingCallback callback) {
				callback.addPath("2.txt", expectedV2);
			}
		});

		// A remote write of V5 to 2.txt puts it back in the uploader list, and both lists now
		// expect V5.
		storage.put("2.txt", contentV5);

		syncRow(token, configRow);
		runSync(new SyncVisitor() {

			@Override
			public void visit(LocalSnapshotUploader uploader) {
				uploader.addPath("1.txt", expectedV4);
				uploader.addPath("2.txt", expectedV5);
				uploader.addPath("3.txt", expectedV3);
			}

			@Override
			public void visit(ThrowingCallback callback) {
				callback.addPath("2.txt", expectedV5);
			}
		});

		// After the remote delete, the uploader still expects 2.txt at V5 and the callback expects
		// nothing at all.
		storage.delete("2.txt");

		syncRow(token, configRow);
		runSync(new SyncVisitor() {

			@Override
			public void visit(LocalSnapshotUploader uploader) {
				uploader.addPath("1.txt", expectedV4);
				uploader.addPath("2.txt", expectedV5);
				uploader.addPath("3.txt", expectedV3);
			}

			@Override
			public void visit(ThrowingCallback callback) {
			}
		});
	}

	@Override
	public void runFourFileMixedChanges() throws Exception {

		logScreen();

		Token token = createToken();

		ConfigRow configRow = buildConfigRow(5);

		storage.clear();
		localDir.clear();

		localDir.writeFile("1.txt", contentV1);
		storage.put("2.txt", contentV2);

		syncRow(token, configRow);
		runSync(new SyncVisitor() {

			@Override
			public void visit(LocalSnapshotUploader uploader) {
				uploader.addPath("1.txt", expectedV1);
				uploader.addPath("2.txt", expectedV2);
			}

			@Override
			public void visit(ThrowingCallback callback) {
			}
		});

		localDir.writeFile("3.txt", contentV3);

		syncRow(token, configRow);
		runSync(new SyncVisitor() {

			@Override
			public void visit(LocalSnapshotUploader uploader) {
				uploader.addPath("1.txt", expectedV1);
				uploader.addPath("2.txt", expectedV2);
				uploader.addPath("3.txt", expectedV3);
			}

			@Override
			public void visit(ThrowingCallback callback) {
			}
		});

		localDir.writeFile("1.txt", contentV4);

		syncRow(token, configRow);
		runSync(new SyncVisitor() {

			@Override
			public void visit(LocalSnapshotUploader uploader) {
				uploader.addPath("1.txt", expectedV4);
				uploader.addPath("2.txt", expectedV2);
				uploader.addPath("3.txt", expectedV3);
			}

			@Override
			public void visit(ThrowingCallback callback) {
			}
		});

		// A remote-only new file, 4.txt, is expected to join the uploader list at V5.
		storage.put("4.txt", contentV5);

		syncRow(token, configRow);
		runSync(new SyncVisitor() {

			@Override
			public void visit(LocalSnapshotUploader uploader) {
				uploader.addPath("1.txt", expectedV4);
				uploader.addPath("2.txt", expectedV2);
				uploader.addPath("3.txt", expectedV3);
				uploader.addPath("4.txt", expectedV5);
			}

			@Override
			public void visit(ThrowingCallback callback) {
			}
		});
	}

	@Override
	public void runNineStepChanges() throws Exception {

		logScreen();

		Token token = createToken();

		ConfigRow configRow = buildConfigRow(6);

		storage.clear();
		localDir.clear();

		localDir.writeFile("1.txt", contentV1);
		storage.put("2.txt", contentV2);

		syncRow(token, configRow);
		runSync(new SyncVisitor() {

			@Override
			public void visit(LocalSnapshotUploader uploader) {
				uploader.addPath("1.txt", expectedV1);
				uploader.addPath("2.txt", expectedV2);
			}

			@Override
			public void visit(ThrowingCallback callback) {
				callback.addPath("2.txt", expectedV2);
			}
		});

		localDir.writeFile("3.txt", contentV3);

		syncRow(token, configRow);
		runSync(new SyncVisitor() {

			@Override
			public void visit(LocalSnapshotUploader uploader) {
				uploader.addPath("1.txt", expectedV1);
				uploader.addPath("2.txt", expectedV2);
				uploader.addPath("3.txt", expectedV3);
			}

			@Override
			public void visit(ThrowingCallback callback) {
				callback.addPath("2.txt", expectedV2);
			}
		});

		localDir.writeFile("1.txt", contentV4);

		syncRow(token, configRow);
		runSync(new SyncVisitor() {

			@Override
			public void visit(LocalSnapshotUploader uploader) {
				uploader.addPath("1.txt", expectedV4);
				uploader.addPath("2.txt", expectedV2);
				uploader.addPath("3.txt", expectedV3);
			}

			@Override
			public void visit(ThrowingCallback callback) {
				callback.addPath("2.txt", expectedV2);
			}
		});

		// After the local delete of 2.txt, the uploader drops it while the callback keeps 2.txt at
		// V2.
		localDir.deletePath("2.txt");

		syncRow(token, configRow);
		runSync(new SyncVisitor() {

			@Override
			public void visit(LocalSnapshotUploader uploader) {
				uploader.addPath("1.txt", expectedV4);
				uploader.addPath("3.txt", expectedV3);
			}

			@Override
			public void visit(ThrowingCallback callback) {
				callback.addPath("2.txt", expectedV2);
			}
		});

		// The new remote file 4.txt enters both lists at V6.
		storage.put("4.txt", contentV6);

		syncRow(token, configRow);
		runSync(new SyncVisitor() {

			@Override
			public void visit(LocalSnapshotUploader uploader) {
				uploader.addPath("1.txt", expectedV4);
				uploader.addPath("3.txt", expectedV3);
				uploader.addPath("4.txt", expectedV6);
			}

			@Override
			public void visit(ThrowingCallback callback) {
				callback.addPath("2.txt", expectedV2);
				callback.addPath("4.txt", expectedV6);
			}
		});

		// Rewriting 2.txt remotely brings it back into the uploader list at V5.
		storage.put("2.txt", contentV5);

		syncRow(token, configRow);
		runSync(new SyncVisitor() {

			@Override
			public void visit(LocalSnapshotUploader uploader) {
				uploader.addPath("1.txt", expectedV4);
				uploader.addPath("2.txt", expectedV5);
				uploader.addPath("3.txt", expectedV3);
				uploader.addPath("4.txt", expectedV6);
			}

			@Override
			public void visit(ThrowingCallback callback) {
				callback.addPath("2.txt", expectedV5);
				callback.addPath("4.txt", expectedV6);
			}
		});

		// A second remote write to 4.txt moves both lists to V7.
		storage.put("4.txt", contentV7);

		syncRow(token, configRow);
		runSync(new SyncVisitor() {

			@Override
			public void visit(LocalSnapshotUploader uploader) {
				uploader.addPath("1.txt", expectedV4);
				uploader.addPath("2.txt", expectedV5);
				uploader.addPath("3.txt", expectedV3);
				uploader.addPath("4.txt", expectedV7);
			}

			@Override
			public void visit(ThrowingCallback callback) {
				callback.addPath("2.txt", expectedV5);
				callback.addPath("4.txt", expectedV7);
			}
		});

		// The remote delete of 2.txt removes it from both lists, leaving 1, 3 and 4 for the
		// uploader and only 4.txt for the callback.
		storage.delete("2.txt");

		syncRow(token, configRow);
		runSync(new SyncVisitor() {

			@Override
			public void visit(LocalSnapshotUploader uploader) {
				uploader.addPath("1.txt", expectedV4);
				uploader.addPath("3.txt", expectedV3);
				uploader.addPath("4.txt", expectedV7);
			}

			@Override
			public void visit(ThrowingCallback callback) {
				callback.addPath("4.txt", expectedV7);
			}
		});
	}

	/**
	 * Seeds 1.txt with identical V1 content on both sides under config 3 and expects one sync to
	 * leave it at V1 in both checks.
	 */
	public void testRenameFile() throws Exception {

		logScreen();

		Token token = createToken();
		ConfigRow configRow = buildConfigRow(3);

		// Declared as a local so the anonymous visitor can capture it. Java requires it to stay
		// effectively final.
		String path = "1.txt";

		storage.clear();
		localDir.clear();

		storage.put(path, contentV1);

		localDir.writeFile(path, contentV1);

		syncRow(token, configRow);
		runSync(new SyncVisitor() {

			@Override
			void visit(LocalSnapshotUploader uploader) {
				uploader.addPath(path, expectedV1);
			}

			@Override
			void visit(ThrowingCallback callback) {
				callback.addPath(path, expectedV1);
			}
		});
	}

	/**
	 * Remote 1.txt holds V1 and local 1.txt holds V2. After one sync, both checks expect V2, so
	 * the local content is expected to prevail.
	 */
	public void testMoveFile() throws Exception {

		logScreen();

		Token token = createToken();
		ConfigRow configRow = buildConfigRow(3);

		storage.clear();
		localDir.clear();

		storage.put("1.txt", contentV1);
		localDir.writeFile("1.txt", contentV2);

		syncRow(token, configRow);
		runSync(new SyncVisitor() {

			@Override
			void visit(LocalSnapshotUploader uploader) {
				uploader.addPath("1.txt", expectedV2);
			}

			@Override
			void visit(ThrowingCallback callback) {
				callback.addPath("1.txt", expectedV2);
			}
		});
	}

	/**
	 * Remote foo is a file at V1 while local foo is a directory. The uploader expects a
	 * contentless foo, and the callback expects both a contentless foo and foo at V1.
	 */
	public void testDeleteFile() throws Exception {

		logScreen();

		String path = "foo";
		String content = contentV1;

		Token token = createToken();
		ConfigRow configRow = buildConfigRow(3);

		storage.clear();
		localDir.clear();

		storage.put(path, content);
		localDir.ensureDir(path);

		syncRow(token, configRow);
		runSync(new SyncVisitor() {

			@Override
			void visit(LocalSnapshotUploader uploader) {
				uploader.addPath(path);
			}

			@Override
			void visit(ThrowingCallback callback) {
				callback.addPath(path);
				callback.addPath(path, expectedV1);
			}
		});
	}

	/**
	 * Remote foo comes from storage.get, whose results serve as parent folders elsewhere in this
	 * class, while local foo is a V1 file. The callback expects both a contentless foo and foo at
	 * V1.
	 */
	public void testRecreateFile() throws Exception {

		logScreen();

		String path = "foo";
		String content = contentV1;

		Token token = createToken();
		ConfigRow configRow = buildConfigRow(3);

		storage.clear();
		localDir.clear();

		storage.get(path);
		localDir.writeFile(path, content);

		syncRow(token, configRow);
		runSync(new SyncVisitor() {

			@Override
			void visit(LocalSnapshotUploader uploader) {
				uploader.addPath(path, expectedV1);
			}

			@Override
			void visit(ThrowingCallback callback) {
				callback.addPath(path);
				callback.addPath(path, expectedV1);
			}
		});
	}

	/**
	 * The same folder foo is created on both sides. Both checks expect just one contentless foo
	 * entry.
	 */
	public void testFolderOperations() throws Exception {

		logScreen();

		Token token = createToken();
		ConfigRow configRow = buildConfigRow(3);

		storage.clear();
		localDir.clear();

		// Create
		storage.get("foo");

		localDir.ensureDir("foo");

		syncRow(token, configRow);
		runSync(new SyncVisitor() {

			@Override
			void visit(LocalSnapshotUploader uploader) {
				uploader.addPath("foo");
			}

			@Override
			void visit(ThrowingCallback callback) {
				callback.addPath("foo");
			}
		});
	}

	/**
	 * Starts from an empty, already synced state via syncWithRow. It then checks a remote file
	 * named a against a local folder a, first holding a file and then holding a subfolder.
	 */
	public void testNestedFolders() throws Exception {

		logScreen();

		Token token = createToken();
		ConfigRow configRow = buildConfigRow(3);

		syncWithRow(configRow, token);

		// Create
		storage.put("a", contentV1);
		localDir.writeFile("a/1.txt", contentV1);

		syncRow(token, configRow);
		runSync(new SyncVisitor() {

			@Override
			void visit(LocalSnapshotUploader uploader) {
				uploader.addPath("a");
				uploader.addPath("a/1.txt", expectedV1);
			}

			@Override
			void visit(ThrowingCallback callback) {
				callback.addPath("a");
				callback.addPath("a/1.txt", expectedV1);
				// The callback expects a contentless a and a/1.txt from the local side, plus an a
				// at V1 from the remote file.
				callback.addPath("a", expectedV1);
			}
		});

		// Reset again, so the second step starts from empty storage rather than the first step's
		// result.
		syncWithRow(configRow, token);

		storage.put("a", contentV1);
		localDir.ensureDir("a/b");

		syncRow(token, configRow);
		runSync(new SyncVisitor() {

			@Override
			void visit(LocalSnapshotUploader uploader) {
				uploader.addPath("a");
				uploader.addPath("a/b");
				// The uploader expects the remote V1 file under the path "a (g1)", beside the
				// local folders a and a/b.
				uploader.addPath("a (g1)", expectedV1);
			}

			@Override
			void visit(ThrowingCallback callback) {
				callback.addPath("a");
				callback.addPath("a/b");
				callback.addPath("a", expectedV1);
			}
		});
	}

	/**
	 * Clears both sides, runs one sync whose check expects no paths, then calls resetStorage. Its
	 * arguments come in the reverse order of syncRow's.
	 */
	public void syncWithRow(ConfigRow configRow, Token token) throws Exception, IOException {
		{
			storage.clear();
			localDir.clear();

			syncRow(token, configRow);
			runSync(new SyncVisitor() {

				@Override
				public void visit(EntryList check) {
				}
			});

			resetStorage();
		}
	}

	@Override
	protected OAuthRow getAccount() {
		// Supplies the account row looked up by id 6 from SyncUtils for the overridden base
		// method.
		return SyncUtils.getOAuthRowById(6);
	}

	public void testDuplicateParents() throws Exception {

		logScreen();

		Token token = createToken();
		ConfigRow configRow = buildConfigRow(0);

		storage.clear();
		localDir.clear();

		FileResource fileResource = storage.put("1.txt", contentV1);

		FileResource fooResource = storage.get("a");
		FileResource barResource = storage.get("b");

		FileResource fileResult = findFile(fileResource.id, CommonUtils.asMutableList(fooResource.id, barResource.id));
		// After findFile adds a and b, the file must report three parents: those two plus the one
		// it already had.
		SyncUtils.assertEquals(3, CommonUtils.sizeOf(fileResult.parents));

		syncRow(token, configRow);
		runSync(new SyncVisitor() {

			@Override
			public void visit(EntryList check) {
				check.addPath("a");
				check.addPath("b");
				check.addPath("1.txt", expectedV1);
				check.addPath("a/1.txt", expectedV1);
				check.addPath("b/1.txt", expectedV1);
			}
		});

		// A local edit to the root copy only is expected to reach all three paths, since they are
		// one Drive file.
		localDir.writeFile("1.txt", contentV2);

		// syncRow runs twice in a row here before the check, unlike the other steps.
		syncRow(token, configRow);
		syncRow(token, configRow);

		runSync(new SyncVisitor() {

			@Override
			public void visit(EntryList check) {
				check.addPath("a");
				check.addPath("b");
				check.addPath("1.txt", expectedV2);
				check.addPath("a/1.txt", expectedV2);
				check.addPath("b/1.txt", expectedV2);
			}
		});

		// A remote write of V3 is likewise expected at all three paths.
		storage.put("1.txt", contentV3);

		syncRow(token, configRow);
		runSync(new SyncVisitor() {

			@Override
			public void visit(EntryList check) {
				check.addPath("a");
				check.addPath("b");
				check.addPath("1.txt", expectedV3);
				check.addPath("a/1.txt", expectedV3);
				check.addPath("b/1.txt", expectedV3);
			}
		});
	}

	public void testAddParent() throws Exception {

		logScreen();

		String sourceParentPath = "a";
		String destinationParentPath = "b";
		String filePath = "a/1.txt";

		Token token = createToken();
		ConfigRow configRow = buildConfigRow(0);

		storage.clear();
		localDir.clear();

		FileResource fooResource = storage.get(sourceParentPath);
		FileResource barResource = storage.get(destinationParentPath);
		FileResource fileResource = storage.put(filePath, contentV1);

		syncRow(token, configRow);
		runSync(new SyncVisitor() {

			@Override
			public void visit(EntryList check) {
				check.addPath(sourceParentPath);
				check.addPath(destinationParentPath);
				check.addPath(filePath, expectedV1);
			}
		});

		// With mustHave [b] and cantHave [a], only b/1.txt is expected afterwards, so the file
		// moves rather than gaining a parent.
		findFileInFolders(fileResource.id, CommonUtils.asMutableList(barResource.id), CommonUtils.asMutableList(fooResource.id));

		syncRow(token, configRow);
		runSync(new SyncVisitor() {

			@Override
			public void visit(EntryList check) {
				check.addPath(sourceParentPath);
				check.addPath(destinationParentPath);
				check.addPath("b/1.txt", expectedV1);
			}
		});

		// With an empty mustHave and cantHave [b], the file is expected nowhere; only the two
		// folders remain.
		findFileInFolders(fileResource.id, AppExtrasInterface.EMPTY_LIST, CommonUtils.asMutableList(barResource.id));

		syncRow(token, configRow);
		runSync(new SyncVisitor() {

			@Override
			public void visit(EntryList check) {
				check.addPath(sourceParentPath);
				check.addPath(destinationParentPath);
			}
		});
	}

	public void testCopyToFolder() throws Exception {

		logScreen();

		String sourceParentPath = "a";
		String destinationParentPath = "b";
		String sourcePath = "a/1.txt";
		String destinationPath = "b/1.txt";
		String newFileName = "2.txt";

		Token token = createToken();
		ConfigRow configRow = buildConfigRow(0);

		storage.clear();
		localDir.clear();

		FileResource sourceFolder = storage.get(sourceParentPath);
		FileResource destinationFolder = storage.get(destinationParentPath);
		FileResource sourceFile = storage.put(sourcePath, contentV1);

		// The empty cantHave keeps a as a parent, so the file is expected at both a/1.txt and
		// b/1.txt.
		findFileInFolders(sourceFile.id, CommonUtils.asMutableList(destinationFolder.id), AppExtrasInterface.EMPTY_LIST);

		syncRow(token, configRow);
		runSync(new SyncVisitor() {

			@Override
			public void visit(EntryList check) {
				check.addPath(sourceParentPath);
				check.addPath(destinationParentPath);
				check.addPath(sourcePath, expectedV1);
				check.addPath(destinationPath, expectedV1);
			}
		});

		// rename the file
		CloudProviders.googleDrive.rename(token, sourceFile.id, newFileName);

		syncRow(token, configRow);
		runSync(new SyncVisitor() {

			@Override
			public void visit(EntryList check) {
				check.addPath(sourceParentPath);
				check.addPath(destinationParentPath);
				// These paths hardcode the value of newFileName, so a change to that variable must
				// be mirrored here.
				check.addPath("a/2.txt", expectedV1);
				check.addPath("b/2.txt", expectedV1);
			}
		});
	}

	public void testMoveNested() throws Exception {

		logScreen();

		String sourceFolderPath = "a";
		String destinationFolderPath = "b";
		String nestedPath = "a/x";
		String nestedPath2 = "b/x";
		String filePath = "a/x/1.txt";
		String filePath2 = "b/x/1.txt";

		Token token = createToken();
		ConfigRow configRow = buildConfigRow(0);

		{
			storage.clear();
			localDir.clear();

			FileResource sourceFolder = storage.get(sourceFolderPath);
			FileResource destinationFolder = storage.get(destinationFolderPath);
			FileResource nestedResource = storage.get(nestedPath);

			syncRow(token, configRow);
			runSync(new SyncVisitor() {

				@Override
				public void visit(EntryList check) {
					check.addPath(sourceFolderPath);
					check.addPath(destinationFolderPath);
					check.addPath(nestedPath);
				}
			});

			// Adding b as a parent of x with an empty cantHave makes x appear at both a/x and b/x.
			findFileInFolders(nestedResource.id, CommonUtils.asMutableList(destinationFolder.id), AppExtrasInterface.EMPTY_LIST);

			syncRow(token, configRow);
			runSync(new SyncVisitor() {

				@Override
				public void visit(EntryList check) {
					check.addPath(sourceFolderPath);
					check.addPath(destinationFolderPath);
					check.addPath(nestedPath);
					check.addPath(nestedPath2);
				}
			});

			// A file put only at a/x/1.txt is expected at b/x/1.txt as well.
			storage.put(filePath, contentV1);

			syncRow(token, configRow);
			runSync(new SyncVisitor() {

				@Override
				public void visit(EntryList check) {
					check.addPath(sourceFolderPath);
					check.addPath(destinationFolderPath);
					check.addPath(nestedPath);
					check.addPath(nestedPath2);
					check.addPath(filePath, expectedV1);
					check.addPath(filePath2, expectedV1);
				}
			});

			storage.put(filePath, contentV2);

			syncRow(token, configRow);
			runSync(new SyncVisitor() {

				@Override
				public void visit(EntryList check) {
					check.addPath(sourceFolderPath);
					check.addPath(destinationFolderPath);
					check.addPath(nestedPath);
					check.addPath(nestedPath2);
					check.addPath(filePath, expectedV2);
					check.addPath(filePath2, expectedV2);
				}
			});

			// Deleting the file through a/x removes it from both folder paths.
			storage.delete(filePath);

			syncRow(token, configRow);
			runSync(new SyncVisitor() {

				@Override
				public void visit(EntryList check) {
					check.addPath(sourceFolderPath);
					check.addPath(destinationFolderPath);
					check.addPath(nestedPath);
					check.addPath(nestedPath2);
				}
			});

			// Deleting folder x through a/x removes both a/x and b/x, leaving only a and b.
			storage.delete(nestedPath);

			syncRow(token, configRow);
			runSync(new SyncVisitor() {

				@Override
				public void visit(EntryList check) {
					check.addPath(sourceFolderPath);
					check.addPath(destinationFolderPath);
				}
			});
		}
	}

	@Override
	public void runNestedFolderDelete() throws Exception {

		logScreen();

		Token token = createToken();
		ConfigRow configRow = buildConfigRow(3);

		storage.clear();
		localDir.clear();
		localDir.ensureDir("a/b");

		syncRow(token, configRow);
		runSync(new SyncVisitor() {

			@Override
			public void visit(EntryList check) {
				check.addPath("a");
				check.addPath("a/b");
			}
		});

		// Only the remote side is cleared here. The local a/b stays, so the next step pits a
		// remote file named a against the local folder a.
		storage.clear();

		storage.put("a", contentV1);
		localDir.writeFile("a/b/1.txt", contentV1);

		syncRow(token, configRow);
		runSync(new SyncVisitor() {

			@Override
			public void visit(EntryList check) {
				// The check expects the local folder tree and a/b/1.txt at V1. No entry is listed
				// for the remote file a itself.
				check.addPath("a");
				check.addPath("a/b");
				check.addPath("a/b/1.txt", expectedV1);
			}
		});
	}
}
