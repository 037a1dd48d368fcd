/*
 * Runs the shared sync scenarios through one pattern: begin saves a ConfigRow for a sync mode and
 * empties both the server folder (storage) and the device folder (localDir). Each test then
 * changes one or both sides and calls step, which hands the saved row and a visitor to
 * syncAndExpect. The row field is the only state begin and step share, so every test calls begin
 * before its first step. Each nested visitor holds the expected result of one run. Two-way and
 * upload-mirror tests fill one EntryList, while the other one-way tests fill a
 * LocalSnapshotUploader and a ThrowingCallback; read against the steps, the uploader's entries
 * follow the device's files and the callback's the server's.
 */
package com.jalnetor.cloudsync.scenarios;

import com.jalnetor.cloudsync.database.rows.ConfigRow;
import com.jalnetor.cloudsync.sync2.SyncModes;

/**
 * The sync scenarios every cloud suite runs (StartActivity.runTestSuite calls test01..test40 in
 * order). Each test starts from an empty remote folder and an empty local folder, changes one or
 * both sides, synchronizes the pair and checks both listings with a visitor. The visitors are the
 * named classes of this package and the numbered ones nested below; none is anonymous, since an
 * anonymous class here would take one of the numbered names.
 */
public abstract class SyncScenarios<TItem> extends SyncTestBase<TItem> {

	// The visitors' F(n): the hash of contentVn as the cloud reports it.
	protected String contentOne = expectedV1;
	/**
	 * Each of these fields copies expectedVn once, while the object is being built: after
	 * SyncTestBase's constructor and before a subclass constructor body such as BoxSyncTests's. A
	 * later reassignment of expectedVn is not seen here, and the visitors below read
	 * owner.expectedVn instead.
	 */
	protected String contentTwo = expectedV2;
	protected String contentThree = expectedV3;
	protected String contentFour = expectedV4;
	protected String contentFive = expectedV5;
	protected String contentSix = expectedV6;
	protected String contentSeven = expectedV7;

	/**
	 * Set by begin and read by step. A step before its own test's begin would reuse the previous
	 * test's row, or null if begin has never run on this object.
	 */
	private ConfigRow row;

	/** A new pair in the given mode over emptied folders. */
	private void begin(int syncMode) {
		logScreen();
		// The row is saved before the folders are emptied. Because each begin replaces it, test40
		// can run two pairs one after the other on the same object.
		row = saveConfig(syncMode);
		// After both clears, the only files present are the ones the test itself puts or writes,
		// which is what lets each expected listing be written from nothing.
		storage.clear();
		localDir.clear();
	}

	/** One more run of the pair, then the check of both sides. */
	private void step(SyncVisitor visitor) throws Exception {
		// Every step of a test passes the same row, so consecutive steps run the same pair again;
		// the changes made between two steps are what each run must carry.
		syncAndExpect(row, visitor);
	}

	/** Upload then delete: the device's files go up and leave the device; the server's stay there. */
	public void runFileUpdatesAtDepthTwo() throws Exception {
		begin(SyncModes.UPLOAD_THEN_DELETE);
		localDir.writeFile("1.txt", contentV1);
		// The server's 2.txt exists before the first run, so that run already meets files on both
		// sides at once.
		storage.put("2.txt", contentV2);
		step(new ScenarioFive(this));
		localDir.writeFile("3.txt", contentV3);
		step(new ScenarioSix(this));
		localDir.writeFile("1.txt", contentV4);
		step(new ScenarioSeven(this));
		// The server rewrites a name the device has already sent up twice; the last visitor checks
		// how the mode treats a server change once the device's copies are gone.
		storage.put("1.txt", contentV5);
		step(new ScenarioEight(this));
	}

	/** Upload mirror: the server follows the device, and keeps what only it holds. */
	public void runFileUpdatesAtDepthThree() throws Exception {
		begin(SyncModes.UPLOAD_MIRROR);
		localDir.writeFile("1.txt", contentV1);
		storage.put("2.txt", contentV2);
		step(new ScenarioNine(this));
		localDir.writeFile("3.txt", contentV3);
		// The next two changes test the device side alone: a new file and then a rewrite of 1.txt
		// with V4.
		step(new SyncScenarios$143(this));
		localDir.writeFile("1.txt", contentV4);
		step(new SyncScenarios$144(this));
		localDir.deletePath("3.txt");
		// Deleting 3.txt on the device is the first removal this mode has to carry;
		// SyncScenarios$12 checks the server for it.
		step(new SyncScenarios$12(this));
		storage.put("1.txt", contentV5);
		// A server-only change to 1.txt, while the device's copy stays at V4 from two runs
		// earlier.
		step(new SyncScenarios$14(this));
		storage.delete("1.txt");
		// The server removes the 1.txt it rewrote; the device's copy has not changed since it went
		// up.
		step(new SyncScenarios$15(this));
	}

	/** Download only: the server's files come down; nothing goes up. */
	public void runThreeFileMixedChanges() throws Exception {
		begin(SyncModes.DOWNLOAD_ONLY);
		localDir.writeFile("1.txt", contentV1);
		storage.put("2.txt", contentV2);
		step(new TwoFilesLocalSplit(this));
		localDir.writeFile("3.txt", contentV3);
		step(new ThreeFilesLocalSplit(this));
		localDir.writeFile("1.txt", contentV4);
		step(new ThreeFilesAltLocal(this));
		// The device drops 2.txt, which came down from the server in the first run. The next
		// server write then uses that same name again.
		localDir.deletePath("2.txt");
		step(new TwoFilesAltLocal(this));
		// The server rewrites 2.txt with V5 after the device deleted its copy, so this run shows
		// whether a download-only pair brings the name back.
		storage.put("2.txt", contentV5);
		step(new SyncScenarios$135(this));
		storage.delete("2.txt");
		step(new SyncScenarios$2(this));
	}

	/** Download then delete: the server's files come down and leave the server. */
	public void runFourFileMixedChanges() throws Exception {
		begin(SyncModes.DOWNLOAD_THEN_DELETE);
		localDir.writeFile("1.txt", contentV1);
		storage.put("2.txt", contentV2);
		step(new SyncScenarios$13(this));
		localDir.writeFile("3.txt", contentV3);
		step(new SyncScenarios$24(this));
		localDir.writeFile("1.txt", contentV4);
		step(new SyncScenarios$35(this));
		// 4.txt is a fresh server file written after the earlier runs left the server empty.
		storage.put("4.txt", contentV5);
		step(new FourFilesLocalOnly(this));
	}

	/** Download mirror over nine changes on either side. */
	public void runNineStepChanges() throws Exception {
		begin(SyncModes.DOWNLOAD_MIRROR);
		localDir.writeFile("1.txt", contentV1);
		storage.put("2.txt", contentV2);
		step(new TwoFilesLocalSplitCopy(this));
		localDir.writeFile("3.txt", contentV3);
		step(new ThreeFilesLocalSplit(this));
		localDir.writeFile("1.txt", contentV4);
		// From here the device both changes and deletes files while the server gains new ones, and
		// the checks follow both sides through each run.
		step(new SyncScenarios$113(this));
		localDir.deletePath("2.txt");
		step(new SyncScenarios$124(this));
		// 4.txt is written on the server twice, V6 and then V7, with a rewrite of 2.txt in
		// between; the named visitors hold those listings.
		storage.put("4.txt", contentV6);
		step(new ThreeFilesMixed(this));
		// 2.txt returns on the server with V5 under the name the device deleted two runs earlier.
		storage.put("2.txt", contentV5);
		step(new FourFilesMixedN(this));
		storage.put("4.txt", contentV7);
		step(new FourFilesMixedP(this));
		storage.delete("2.txt");
		step(new ThreeFilesMixedP(this));
	}

	/** A folder tree on the device against a file of the same name on the server. */
	public void runNestedFolderDelete() throws Exception {
		begin(SyncModes.UPLOAD_MIRROR);
		localDir.ensureDir("a/b");
		step(new SyncScenarios$27(this));
		// Only the server is emptied here. The device keeps a/b, so the next run meets a server
		// file named a against the device folder a.
		storage.clear();
		// The server's a is a file holding V1, while the device's a is a folder; the same content
		// V1 is also written below it on the device.
		storage.put("a", contentV1);
		localDir.writeFile("a/b/1.txt", contentV1);
		step(new SyncScenarios$28(this));
	}

	/**
	 * test01 to test06 each call one of the scenario methods above, in the order they are
	 * declared.
	 */
	public void test01() throws Exception {
		runFileUpdatesAtDepthTwo();
	}

	public void test02() throws Exception {
		runFileUpdatesAtDepthThree();
	}

	public void test03() throws Exception {
		runThreeFileMixedChanges();
	}

	public void test04() throws Exception {
		runFourFileMixedChanges();
	}

	public void test05() throws Exception {
		runNineStepChanges();
	}

	public void test06() throws Exception {
		runNestedFolderDelete();
	}

	/** Upload only: a file deleted or changed on one side is not carried to the other. */
	public void test07() throws Exception {
		begin(SyncModes.UPLOAD_ONLY);
		localDir.writeFile("1.txt", contentV1);
		storage.put("2.txt", contentV2);
		step(new SyncScenarios$142(this));
		// The device rewrites 1.txt and adds 3.txt before one run, so SyncScenarios$11 checks two
		// uploads at once.
		localDir.writeFile("1.txt", contentV4);
		localDir.writeFile("3.txt", contentV3);
		step(new SyncScenarios$11(this));
		// A device deletion in upload-only mode; SyncScenarios$145 checks whether the server still
		// has 3.txt.
		localDir.deletePath("3.txt");
		step(new SyncScenarios$145(this));
		// A server-side rewrite of 1.txt, which the device wrote last as V4.
		storage.put("1.txt", contentV5);
		step(new SyncScenarios$3(this));
		storage.delete("1.txt");
		step(new ScenarioFour(this));
	}

	/** Two-way: a folder made on the device fills from both sides, then goes from both. */
	public void test08() throws Exception {
		begin(SyncModes.TWO_WAY);
		localDir.ensureDir("x");
		// The folder x is still empty when this run checks it.
		step(new SyncScenarios$16(this));
		localDir.writeFile("x/1.txt", contentV1);
		step(new SyncScenarios$17(this));
		// Only the server writes here, three levels down inside the device-made folder x.
		storage.put("x/a/b/2.txt", contentV2);
		step(new SyncScenarios$18(this));
		// Removing x on the device also covers the folders and file the server added below it.
		localDir.deletePath("x");
		step(new SyncScenarios$19(this));
	}

	/**
	 * Upload only: a device folder against a server file of the same name. The server's keeps the
	 * name; the device's goes up renamed, and the server's file does not come down.
	 */
	public void test09() throws Exception {
		begin(SyncModes.UPLOAD_ONLY);
		localDir.writeFile("a/1.txt", contentV1);
		storage.put("a", contentV1);
		// One run settles a file named a on the server against a device folder a holding 1.txt.
		step(new SyncScenarios$20(this));
	}

	/**
	 * Two-way over an empty nested tree: the deepest empty folder is removed while a file lands
	 * one level up, and then the whole tree is removed.
	 */
	public void test10() throws Exception {
		begin(SyncModes.TWO_WAY);
		localDir.ensureDir("a/b/c");
		step(new SyncScenarios$21(this));
		// Removing c and adding a/b/1.txt happen before the same run, so the run sees both changes
		// together.
		localDir.deletePath("a/b/c");
		localDir.writeFile("a/b/1.txt", contentV1);
		step(new SyncScenarios$22(this));
		localDir.deletePath("a");
		step(new SyncScenarios$23(this));
	}

	/** A folder made on the server, and files around it from both sides. */
	public void test11() throws Exception {
		begin(SyncModes.TWO_WAY);
		// SyncScenarios$25 expects a folder a after this run, and no step on the device made one,
		// so this server-side call is what leaves it there.
		storage.get("a");
		step(new SyncScenarios$25(this));
		// A run with no change in between; the listing must stay the same.
		step(new SyncScenarios$26(this));
		// a/b is made and removed on the device before any run sees it, so SyncScenarios$29 lists
		// only a.
		localDir.ensureDir("a/b");
		localDir.deletePath("a/b");
		step(new SyncScenarios$29(this));
		// A file on each side under different names, written before the same run.
		localDir.writeFile("1.txt", contentV2);
		storage.put("2.txt", contentV1);
		step(new SyncScenarios$30(this));
		// Each side deletes the file the other side wrote before the previous run.
		localDir.deletePath("1.txt");
		storage.delete("2.txt");
		step(new SyncScenarios$31(this));
		// The device reuses the name 2.txt, which the server deleted before the previous run, and
		// with different content.
		localDir.writeFile("2.txt", contentV2);
		step(new SyncScenarios$32(this));
	}

	/**
	 * A server file comes down, then the device deletes it and writes a mixed-case name with the
	 * same content; the single expected listing holds only aB.txt.
	 */
	public void test12() throws Exception {
		begin(SyncModes.TWO_WAY);
		storage.put("1.txt", contentV1);
		step(new SyncScenarios$33(this));
		localDir.deletePath("1.txt");
		localDir.writeFile("aB.txt", contentV1);
		step(new SyncScenarios$34(this));
	}

	/**
	 * Two-way from nothing: the first run has no work, then one device file appears and is deleted
	 * again.
	 */
	public void test13() throws Exception {
		begin(SyncModes.TWO_WAY);
		step(new SyncScenarios$103(this));
		localDir.writeFile("1.txt", contentV1);
		step(new SyncScenarios$104(this));
		localDir.deletePath("1.txt");
		step(new SyncScenarios$105(this));
	}

	/**
	 * The folder 1 exists only because the server wrote a nested file; deleting the folder on the
	 * server empties the whole listing.
	 */
	public void test14() throws Exception {
		begin(SyncModes.TWO_WAY);
		storage.put("1/1.txt", contentV1);
		step(new SyncScenarios$106(this));
		storage.delete("1");
		step(new SyncScenarios$107(this));
	}

	/**
	 * A device folder whose only file is swapped, then the folder replaced by a file of a similar
	 * name, then a server rewrite.
	 */
	public void test15() throws Exception {
		begin(SyncModes.TWO_WAY);
		localDir.writeFile("1/1.txt", contentV1);
		step(new SyncScenarios$108(this));
		localDir.deletePath("1/1.txt");
		localDir.writeFile("1/2.txt", contentV2);
		step(new SyncScenarios$109(this));
		// The folder 1 is removed and a file 1.txt written in its place before one run;
		// SyncScenarios$110 lists only 1.txt.
		localDir.deletePath("1");
		localDir.writeFile("1.txt", contentV1);
		step(new SyncScenarios$110(this));
		// A second run with no change, checked against the same single file.
		step(new SyncScenarios$111(this));
		// The server rewrites 1.txt with the V1 content it already has; SyncScenarios$112 still
		// lists one file with V1's value.
		storage.put("1.txt", contentV1);
		step(new SyncScenarios$112(this));
	}

	/** Renames on either side. */
	public void test16() throws Exception {
		begin(SyncModes.TWO_WAY);
		localDir.writeFile("1.txt", contentV1);
		step(new SingleFirstFile(this));
		// Deleting 1.txt and writing 3.txt with the same content on the device; SyncScenarios$114
		// lists only 3.txt.
		localDir.deletePath("1.txt");
		localDir.writeFile("3.txt", contentV1);
		step(new SyncScenarios$114(this));
		// A server rename back to the first name; SyncScenarios$115 lists only 1.txt.
		storage.rename("3.txt", "1.txt");
		step(new SyncScenarios$115(this));
		// The server renames again while the device adds 2.txt, so two unrelated changes meet in
		// one run.
		storage.rename("1.txt", "3.txt");
		localDir.writeFile("2.txt", contentV2);
		step(new SyncScenarios$116(this));
	}

	/** Folders made, removed and moved between on either side. */
	public void test17() throws Exception {
		begin(SyncModes.TWO_WAY);
		localDir.ensureDir("a");
		// An empty device folder a.
		step(new SyncScenarios$117(this));
		// The server removes the folder the device made; SyncScenarios$118 then expects nothing on
		// the device either.
		storage.delete("a");
		step(new SyncScenarios$118(this));
		// As in test11, the folder a checked by the next run can only come from this server-side
		// call.
		storage.get("a");
		step(new SyncScenarios$119(this));
		localDir.writeFile("a/1.txt", contentV1);
		step(new SyncScenarios$120(this));
		storage.get("b");
		step(new SyncScenarios$121(this));
		// The server moves the device-made a/1.txt into b; SyncScenarios$122 expects a left empty
		// and 1.txt under b.
		storage.move("a/1.txt", "b");
		step(new SyncScenarios$122(this));
		// The device undoes the move before the next run; SyncScenarios$123 expects 1.txt back
		// under a and b kept as an empty folder.
		localDir.deletePath("b/1.txt");
		localDir.writeFile("a/1.txt", contentV1);
		step(new SyncScenarios$123(this));
	}

	/**
	 * Two-way with two sibling folders whose files move and change between them on either side.
	 */
	public void test18() throws Exception {
		begin(SyncModes.TWO_WAY);
		localDir.writeFile("a/1.txt", contentV1);
		localDir.ensureDir("b");
		step(new SyncScenarios$138(this));
		// Between runs the device moves its file from a to b with new content V2.
		localDir.deletePath("a/1.txt");
		localDir.writeFile("b/1.txt", contentV2);
		step(new SyncScenarios$125(this));
		// Both folders get a 1.txt, with the contents swapped compared with the previous run.
		localDir.writeFile("a/1.txt", contentV2);
		localDir.writeFile("b/1.txt", contentV1);
		step(new SyncScenarios$126(this));
		// The server deletes b/1.txt and rewrites a/1.txt with V1 over the device's V2 from the
		// run before.
		storage.delete("b/1.txt");
		storage.put("a/1.txt", contentV1);
		step(new SyncScenarios$127(this));
		// The server removes b and the device removes a/1.txt before the same run.
		storage.delete("b");
		localDir.deletePath("a/1.txt");
		step(new SyncScenarios$128(this));
	}

	/** A deeper tree built on the device and thinned out on the server. */
	public void test19() throws Exception {
		begin(SyncModes.TWO_WAY);
		localDir.writeFile("a/1.txt", contentV1);
		localDir.ensureDir("b");
		step(new SyncScenarios$129(this));
		localDir.deletePath("b");
		// The device removes the empty b while the server rewrites a/1.txt with V2.
		storage.put("a/1.txt", contentV2);
		step(new SyncScenarios$130(this));
		// The file moves one level deeper into a new folder c on the device, and b is made again.
		localDir.deletePath("a/1.txt");
		localDir.writeFile("a/c/1.txt", contentV1);
		localDir.ensureDir("b");
		step(new SyncScenarios$131(this));
		// The server deletes a/c together with its file, and b.
		storage.delete("a/c");
		storage.delete("b");
		step(new SyncScenarios$132(this));
		// The tree is rebuilt on the device, with an empty folder d inside c and b made a third
		// time.
		localDir.writeFile("a/c/1.txt", contentV1);
		localDir.writeFile("a/c/2.txt", contentV2);
		localDir.ensureDir("a/c/d");
		localDir.ensureDir("b");
		step(new SyncScenarios$133(this));
		// Three removals and two writes on the device before one run.
		localDir.deletePath("b");
		localDir.deletePath("a/c/d");
		localDir.deletePath("a/c/1.txt");
		localDir.writeFile("a/c/2.txt", contentV4);
		localDir.writeFile("a/c/3.txt", contentV3);
		step(new SyncScenarios$134(this));
	}

	/** A file moved on the server while the device writes the same name: both are kept. */
	public void test20() throws Exception {
		begin(SyncModes.TWO_WAY);
		localDir.writeFile("a/1.txt", contentV1);
		// The server side adds the folder b, as in test11.
		storage.get("b");
		step(new SyncScenarios$136(this));
		// The server moves a/1.txt into b while the device writes a different b/1.txt before the
		// same run.
		storage.move("a/1.txt", "b");
		localDir.writeFile("b/1.txt", contentV2);
		step(new SyncScenarios$137(this));
		// The device removes both folders, including the suffixed file.
		localDir.deletePath("a");
		localDir.deletePath("b");
		step(new SyncScenarios$140(this));
		// A further run with no change; the listing must stay empty.
		step(new SyncScenarios$141(this));
	}

	/**
	 * An empty folder a beside a folder b that exists only because writeFile was given the nested
	 * path b/1.txt.
	 */
	public void test21() throws Exception {
		begin(SyncModes.TWO_WAY);
		localDir.ensureDir("a");
		localDir.writeFile("b/1.txt", contentV2);
		step(new SyncScenarios$139(this));
	}

	/**
	 * A server file comes down, the server renames it without any device change, and then two more
	 * runs follow with no change.
	 */
	public void test22() throws Exception {
		begin(SyncModes.TWO_WAY);
		storage.put("1.txt", contentV1);
		step(new SingleFirstFileCopy(this));
		storage.rename("1.txt", "2.txt");
		step(new SingleSecondFile(this));
		step(new SingleSecondFileCopy(this));
		step(new SingleSecondFileVoid(this));
	}

	/**
	 * A file named a with no extension: written on the device, rewritten by the server with V3,
	 * then deleted on the device.
	 */
	public void test23() throws Exception {
		begin(SyncModes.TWO_WAY);
		localDir.writeFile("a", contentV1);
		step(new SingleFileAJ(this));
		storage.put("a", contentV3);
		step(new SingleFileA(this));
		localDir.deletePath("a");
		step(new EmptyTree(this));
	}

	/**
	 * A file named b with no extension inside a folder a that only the nested write creates.
	 */
	public void test24() throws Exception {
		begin(SyncModes.TWO_WAY);
		localDir.writeFile("a/b", contentV3);
		step(new DirAWithFileB(this));
	}

	/**
	 * A device folder that the server grows one level deeper, then loses that level on the device,
	 * and then is deleted on the server.
	 */
	public void test25() throws Exception {
		begin(SyncModes.TWO_WAY);
		localDir.writeFile("a/1.txt", contentV1);
		step(new DirAWithFile1(this));
		storage.put("a/b/2.txt", contentV2);
		step(new DirAWithTwo(this));
		localDir.deletePath("a/b");
		step(new DirAWithFileCopy(this));
		storage.delete("a");
		step(new EmptyTreeCopy(this));
	}

	/**
	 * A nested file written only on the server.
	 */
	public void test26() throws Exception {
		begin(SyncModes.TWO_WAY);
		storage.put("b/1.txt", contentV1);
		step(new DirBWithFile(this));
	}

	/**
	 * A device folder moved on the server into a folder the server made.
	 */
	public void test27() throws Exception {
		begin(SyncModes.TWO_WAY);
		localDir.writeFile("1/some.txt", contentV1);
		step(new DirOneWithFile(this));
		// As in test11, this server-side call is the only source of the folder 2 that the next
		// visitor expects.
		storage.get("2");
		step(new TwoDirsOneFile(this));
		storage.move("1", "2");
		step(new NestedDirTwo(this));
	}

	/**
	 * A device folder that gains a file and is then deleted.
	 */
	public void test28() throws Exception {
		begin(SyncModes.TWO_WAY);
		localDir.ensureDir("1");
		step(new SingleDirOne(this));
		localDir.writeFile("1/1.txt", contentV1);
		step(new NestedFileStep(this));
		localDir.deletePath("1");
		step(new EmptyTreeVoid(this));
	}

	/**
	 * A folder made on the server and then deleted there.
	 */
	public void test29() throws Exception {
		begin(SyncModes.TWO_WAY);
		storage.get("2");
		step(new SingleDirTwo(this));
		storage.delete("2");
		step(new EmptyTreeVoid2(this));
	}

	/**
	 * A device folder filled from both sides, then thinned from both sides.
	 */
	public void test30() throws Exception {
		begin(SyncModes.TWO_WAY);
		localDir.ensureDir("x");
		step(new SingleDirX(this));
		storage.put("x/1.txt", contentV1);
		step(new DirWithFileX(this));
		localDir.writeFile("x/a/b/2.txt", contentV2);
		step(new NestedDirsX(this));
		// A run with no change between two checks of the same tree.
		step(new NestedDirsXCopy(this));
		storage.delete("x/a");
		step(new DirWithFileXCopy(this));
		localDir.deletePath("x/1.txt");
		step(new SingleDirXCopy(this));
	}

	/**
	 * A nested device file, a run with no change, then a device file whose name is the folder name
	 * b plus the suffix that the conflict renames use.
	 */
	public void test31() throws Exception {
		begin(SyncModes.TWO_WAY);
		localDir.writeFile("a/b/1.txt", contentV1);
		step(new NestedDirsA(this));
		step(new NestedDirsACopy(this));
		// In SyncScenarios$20 and SyncScenarios$137 the renamed copies carry " (g1)", so this name
		// is already taken when the run begins.
		localDir.writeFile("a/b (g1)", contentV2);
		step(new NestedDirsAConflict(this));
	}

	/** A server file against a device folder of the same name, met on the first run. */
	public void test32() throws Exception {
		begin(SyncModes.TWO_WAY);
		storage.put("a/b", contentV2);
		localDir.writeFile("a/b/1.txt", contentV1);
		step(new NestedDirsAConflictSwap(this));
	}

	/**
	 * A two-level tree made only on the server, the mirror image of test31's first run.
	 */
	public void test33() throws Exception {
		begin(SyncModes.TWO_WAY);
		storage.put("a/b/1.txt", contentV1);
		step(new NestedDirsACopy2(this));
	}

	/** The same name written on both sides before the first run: the device's copy takes a suffix. */
	public void test34() throws Exception {
		begin(SyncModes.TWO_WAY);
		localDir.writeFile("1.txt", contentV2);
		storage.put("1.txt", contentV3);
		step(new ConflictingFileNames(this));
	}

	/** Changes on alternating sides over seven runs. */
	public void test35() throws Exception {
		begin(SyncModes.TWO_WAY);
		localDir.writeFile("1.txt", contentV1);
		storage.put("2.txt", contentV2);
		// From here the two sides take turns: each step changes only one side, except where both
		// write before the same run.
		step(new TwoFilesPair(this));
		localDir.writeFile("3.txt", contentV3);
		step(new ThreeFilesTrio(this));
		storage.put("1.txt", contentV4);
		step(new ThreeFilesTrioAlt(this));
		localDir.deletePath("2.txt");
		step(new TwoFilesAlt(this));
		storage.put("4.txt", contentV5);
		step(new ThreeFilesAltN(this));
		localDir.writeFile("1.txt", contentV6);
		step(new ThreeFilesAltO(this));
		// The server deletes the 1.txt the device rewrote with V6 one run earlier.
		storage.delete("1.txt");
		step(new TwoFilesLN(this));
	}

	/**
	 * Two device files with identical content, so their expected values are the same.
	 */
	public void test36() throws Exception {
		begin(SyncModes.TWO_WAY);
		localDir.writeFile("1.txt", contentV1);
		localDir.writeFile("2.txt", contentV1);
		step(new TwoFilesSameSource(this));
	}

	/** Mixed-case names made on the device. */
	public void test37() throws Exception {
		begin(SyncModes.TWO_WAY);
		localDir.writeFile("aB.txt", contentV1);
		step(new SingleLowerFile(this));
		localDir.ensureDir("cD");
		step(new LowerFileAndDir(this));
		step(new LowerFileAndDirCopy(this));
		localDir.deletePath("aB.txt");
		localDir.writeFile("cD/aB.txt", contentV1);
		step(new DirContainingLowerFile(this));
		// The second argument is only the new name: the device later deletes cD/eF.txt, so the
		// file stays inside cD.
		storage.rename("cD/aB.txt", "eF.txt");
		step(new DirContainingEfFile(this));
		localDir.deletePath("cD/eF.txt");
		step(new SingleDir(this));
		// A run with no change after cD is emptied.
		step(new SingleDirCopy(this));
	}

	/** Mixed-case names made on the server. */
	public void test38() throws Exception {
		begin(SyncModes.TWO_WAY);
		storage.put("AB.txt", contentV1);
		step(new UpperFileRoot(this));
		step(new SingleUpperFileCopy(this));
		// The server swaps AB.txt for aB.txt, names that differ only in case, and adds the folder
		// CD before the same run.
		storage.delete("AB.txt");
		storage.put("aB.txt", contentV1);
		storage.get("CD");
		step(new LowerFileAndUpperDir(this));
		step(new LowerFileAndUpperDirCopy(this));
	}

	/**
	 * One run over two empty folders.
	 */
	public void test39() throws Exception {
		begin(SyncModes.TWO_WAY);
		step(new NoFilesStep(this));
	}

	/** Two pairs over the same empty folders in turn: the second run finds nothing to do either. */
	public void test40() throws Exception {
		begin(SyncModes.UPLOAD_ONLY);
		step(new EmptyTree(this));
		// This begin saves a new row and empties both sides again, so step now runs the
		// download-only pair; the upload-only row is no longer used by this object.
		begin(SyncModes.DOWNLOAD_ONLY);
		step(new EmptyTreeCopy(this));
	}

	/**
	 * Used after the server deleted 2.txt in download-only mode: the device keeps all three files,
	 * 2.txt still at V5, while the callback body expects the server empty.
	 */
	static class SyncScenarios$2 extends SyncVisitor {
		/**
		 * Kept so that visit reads expectedVn when the check runs, not when the visitor is built;
		 * every visitor below holds its owner the same way.
		 */
		final SyncScenarios owner;

		SyncScenarios$2(SyncScenarios owner) {
			this.owner = owner;
	    }

		@Override
		public void visit(LocalSnapshotUploader uploader) {
			uploader.addPath("1.txt", owner.expectedV4);
			uploader.addPath("2.txt", owner.expectedV5);
			uploader.addPath("3.txt", owner.expectedV3);
		}

		@Override
		public void visit(ThrowingCallback callback) {
		}
	}

	/**
	 * Used after the server rewrote 1.txt in upload-only mode: the device still has V4 while the
	 * server shows V5, so the server change did not come down.
	 */
	static class SyncScenarios$3 extends SyncVisitor {
		final SyncScenarios owner;

		SyncScenarios$3(SyncScenarios owner) {
			this.owner = owner;
	    }

		@Override
		public void visit(LocalSnapshotUploader uploader) {
			uploader.addPath("1.txt", owner.expectedV4);
		}

		@Override
		public void visit(ThrowingCallback callback) {
			// The server still lists 3.txt, which the device deleted two runs earlier.
			callback.addPath("1.txt", owner.expectedV5);
			callback.addPath("2.txt", owner.expectedV2);
			callback.addPath("3.txt", owner.expectedV3);
		}
	}

	/**
	 * The upload-only check after the device rewrote 1.txt and added 3.txt: both reach the server,
	 * and the server's own 2.txt does not come down.
	 */
	static class SyncScenarios$11 extends SyncVisitor {
		final SyncScenarios owner;

		SyncScenarios$11(SyncScenarios owner) {
			this.owner = owner;
	    }

		@Override
		public void visit(LocalSnapshotUploader uploader) {
			uploader.addPath("1.txt", owner.expectedV4);
			uploader.addPath("3.txt", owner.expectedV3);
		}

		@Override
		public void visit(ThrowingCallback callback) {
			callback.addPath("1.txt", owner.expectedV4);
			callback.addPath("2.txt", owner.expectedV2);
			callback.addPath("3.txt", owner.expectedV3);
		}
	}

	/**
	 * The upload-mirror check after the device deleted 3.txt: the deletion reaches the server,
	 * which keeps the 2.txt only it holds.
	 */
	static class SyncScenarios$12 extends SyncVisitor {
		final SyncScenarios owner;

		SyncScenarios$12(SyncScenarios owner) {
			this.owner = owner;
	    }

		@Override
		public void visit(LocalSnapshotUploader uploader) {
			uploader.addPath("1.txt", owner.expectedV4);
		}

		@Override
		public void visit(ThrowingCallback callback) {
			callback.addPath("1.txt", owner.expectedV4);
			callback.addPath("2.txt", owner.expectedV2);
		}
	}

	/**
	 * The download-then-delete check after the first run: both files are on the device and the
	 * server list is empty, so the server's 2.txt came down and was removed there.
	 */
	static class SyncScenarios$13 extends SyncVisitor {
		final SyncScenarios owner;

		SyncScenarios$13(SyncScenarios owner) {
			this.owner = owner;
	    }

		@Override
		public void visit(LocalSnapshotUploader uploader) {
			uploader.addPath("1.txt", owner.expectedV1);
			uploader.addPath("2.txt", owner.expectedV2);
		}

		@Override
		public void visit(ThrowingCallback callback) {
		}
	}

	/**
	 * The upload-mirror check after a server rewrite: the server shows V5 while the device keeps
	 * V4, so the change neither comes down nor is overwritten from the device.
	 */
	static class SyncScenarios$14 extends SyncVisitor {
		final SyncScenarios owner;

		SyncScenarios$14(SyncScenarios owner) {
			this.owner = owner;
	    }

		@Override
		public void visit(LocalSnapshotUploader uploader) {
			uploader.addPath("1.txt", owner.expectedV4);
		}

		@Override
		public void visit(ThrowingCallback callback) {
			callback.addPath("1.txt", owner.expectedV5);
			callback.addPath("2.txt", owner.expectedV2);
		}
	}

	/**
	 * The upload-mirror check after the server deleted 1.txt: the device keeps its unchanged copy,
	 * and it is not sent up again.
	 */
	static class SyncScenarios$15 extends SyncVisitor {
		final SyncScenarios owner;

		SyncScenarios$15(SyncScenarios owner) {
			this.owner = owner;
	    }

		@Override
		public void visit(LocalSnapshotUploader uploader) {
			uploader.addPath("1.txt", owner.expectedV4);
		}

		@Override
		public void visit(ThrowingCallback callback) {
			callback.addPath("2.txt", owner.expectedV2);
		}
	}

	static class SyncScenarios$16 extends SyncVisitor {
		final SyncScenarios owner;

		SyncScenarios$16(SyncScenarios owner) {
			this.owner = owner;
	    }

		/**
		 * Folders are added by path alone and files by path with their expected value.
		 */
		@Override
		public void visit(EntryList entries) {
			entries.addPath("x");
		}
	}

	static class SyncScenarios$17 extends SyncVisitor {
		final SyncScenarios owner;

		SyncScenarios$17(SyncScenarios owner) {
			this.owner = owner;
	    }

		@Override
		public void visit(EntryList entries) {
			// Parent folders are listed as separate entries next to their files.
			entries.addPath("x");
			entries.addPath("x/1.txt", owner.expectedV1);
		}
	}

	static class SyncScenarios$18 extends SyncVisitor {
		final SyncScenarios owner;

		SyncScenarios$18(SyncScenarios owner) {
			this.owner = owner;
	    }

		@Override
		public void visit(EntryList entries) {
			entries.addPath("x");
			entries.addPath("x/1.txt", owner.expectedV1);
			entries.addPath("x/a");
			entries.addPath("x/a/b");
			// The server wrote only this file, yet x/a and x/a/b are listed as well: each folder
			// on the path has its own entry.
			entries.addPath("x/a/b/2.txt", owner.expectedV2);
		}
	}

	static class SyncScenarios$19 extends SyncVisitor {
		final SyncScenarios owner;

		SyncScenarios$19(SyncScenarios owner) {
			this.owner = owner;
	    }

		/**
		 * An empty body expects no entries at all.
		 */
		@Override
		public void visit(EntryList entries) {
		}
	}

	static class SyncScenarios$20 extends SyncVisitor {
		final SyncScenarios owner;

		SyncScenarios$20(SyncScenarios owner) {
			this.owner = owner;
	    }

		/**
		 * The device side ends with the renamed folder, so the device's own folder a was renamed
		 * in place.
		 */
		@Override
		void visit(LocalSnapshotUploader uploader) {
			uploader.addPath("a (g1)");
			uploader.addPath("a (g1)/1.txt", owner.expectedV1);
		}

		@Override
		void visit(ThrowingCallback callback) {
			// The server keeps the file a with its V1 value and also holds the device's renamed
			// tree, so the device's folder takes the suffix after its full name.
			callback.addPath("a", owner.expectedV1);
			callback.addPath("a (g1)");
			callback.addPath("a (g1)/1.txt", owner.expectedV1);
		}
	}

	static class SyncScenarios$21 extends SyncVisitor {
		final SyncScenarios owner;

		SyncScenarios$21(SyncScenarios owner) {
			this.owner = owner;
	    }

		@Override
		public void visit(EntryList entries) {
			entries.addPath("a");
			entries.addPath("a/b");
			entries.addPath("a/b/c");
		}
	}

	static class SyncScenarios$22 extends SyncVisitor {
		final SyncScenarios owner;

		SyncScenarios$22(SyncScenarios owner) {
			this.owner = owner;
	    }

		/**
		 * c is gone because the device removed it, and a/b stays because 1.txt now fills it.
		 */
		@Override
		public void visit(EntryList entries) {
			entries.addPath("a");
			entries.addPath("a/b");
			entries.addPath("a/b/1.txt", owner.expectedV1);
		}
	}

	static class SyncScenarios$23 extends SyncVisitor {
		final SyncScenarios owner;

		SyncScenarios$23(SyncScenarios owner) {
			this.owner = owner;
	    }

		@Override
		public void visit(EntryList entries) {
		}
	}

	/**
	 * The download-then-delete check after the device added 3.txt: the device file does not go up,
	 * and the server stays empty.
	 */
	static class SyncScenarios$24 extends SyncVisitor {
		final SyncScenarios owner;

		SyncScenarios$24(SyncScenarios owner) {
			this.owner = owner;
	    }

		@Override
		public void visit(LocalSnapshotUploader uploader) {
			uploader.addPath("1.txt", owner.expectedV1);
			uploader.addPath("2.txt", owner.expectedV2);
			uploader.addPath("3.txt", owner.expectedV3);
		}

		@Override
		public void visit(ThrowingCallback callback) {
		}
	}

	static class SyncScenarios$25 extends SyncVisitor {
		final SyncScenarios owner;

		SyncScenarios$25(SyncScenarios owner) {
			this.owner = owner;
	    }

		@Override
		public void visit(EntryList entries) {
			entries.addPath("a");
		}
	}

	static class SyncScenarios$26 extends SyncVisitor {
		final SyncScenarios owner;

		SyncScenarios$26(SyncScenarios owner) {
			this.owner = owner;
	    }

		/**
		 * Same listing as SyncScenarios$25, for the run with no change in between.
		 */
		@Override
		public void visit(EntryList entries) {
			entries.addPath("a");
		}
	}

	static class SyncScenarios$27 extends SyncVisitor {
		final SyncScenarios owner;

		SyncScenarios$27(SyncScenarios owner) {
			this.owner = owner;
	    }

		@Override
		public void visit(EntryList entries) {
			entries.addPath("a");
			entries.addPath("a/b");
		}
	}

	static class SyncScenarios$28 extends SyncVisitor {
		final SyncScenarios owner;

		SyncScenarios$28(SyncScenarios owner) {
			this.owner = owner;
	    }

		/**
		 * Only folders a and a/b and the file below them, with no file a: in upload mirror the
		 * device's tree keeps the name.
		 */
		@Override
		public void visit(EntryList entries) {
			entries.addPath("a");
			entries.addPath("a/b");
			entries.addPath("a/b/1.txt", owner.expectedV1);
		}
	}

	static class SyncScenarios$29 extends SyncVisitor {
		final SyncScenarios owner;

		SyncScenarios$29(SyncScenarios owner) {
			this.owner = owner;
	    }

		@Override
		public void visit(EntryList entries) {
			entries.addPath("a");
		}
	}

	static class SyncScenarios$30 extends SyncVisitor {
		final SyncScenarios owner;

		SyncScenarios$30(SyncScenarios owner) {
			this.owner = owner;
	    }

		/**
		 * Each side's file reached the other side in the same run.
		 */
		@Override
		public void visit(EntryList entries) {
			entries.addPath("a");
			entries.addPath("1.txt", owner.expectedV2);
			entries.addPath("2.txt", owner.expectedV1);
		}
	}

	static class SyncScenarios$31 extends SyncVisitor {
		final SyncScenarios owner;

		SyncScenarios$31(SyncScenarios owner) {
			this.owner = owner;
	    }

		@Override
		public void visit(EntryList entries) {
			entries.addPath("a");
		}
	}

	static class SyncScenarios$32 extends SyncVisitor {
		final SyncScenarios owner;

		SyncScenarios$32(SyncScenarios owner) {
			this.owner = owner;
	    }

		/**
		 * The reused name 2.txt is kept with V2, the device's content, after the server's earlier
		 * deletion.
		 */
		@Override
		public void visit(EntryList entries) {
			entries.addPath("a");
			entries.addPath("2.txt", owner.expectedV2);
		}
	}

	static class SyncScenarios$33 extends SyncVisitor {
		final SyncScenarios owner;

		SyncScenarios$33(SyncScenarios owner) {
			this.owner = owner;
	    }

		@Override
		public void visit(EntryList entries) {
			entries.addPath("1.txt", owner.expectedV1);
		}
	}

	static class SyncScenarios$34 extends SyncVisitor {
		final SyncScenarios owner;

		SyncScenarios$34(SyncScenarios owner) {
			this.owner = owner;
	    }

		/**
		 * Only aB.txt: the device's deletion of 1.txt also removed the server copy.
		 */
		@Override
		public void visit(EntryList entries) {
			entries.addPath("aB.txt", owner.expectedV1);
		}
	}

	/**
	 * The download-then-delete check after the device rewrote 1.txt with V4; the server is still
	 * empty.
	 */
	static class SyncScenarios$35 extends SyncVisitor {
		final SyncScenarios owner;

		SyncScenarios$35(SyncScenarios owner) {
			this.owner = owner;
	    }

		@Override
		public void visit(LocalSnapshotUploader uploader) {
			uploader.addPath("1.txt", owner.expectedV4);
			uploader.addPath("2.txt", owner.expectedV2);
			uploader.addPath("3.txt", owner.expectedV3);
		}

		@Override
		public void visit(ThrowingCallback callback) {
		}
	}

	static class SyncScenarios$103 extends SyncVisitor {
		final SyncScenarios owner;

		SyncScenarios$103(SyncScenarios owner) {
			this.owner = owner;
	    }

		@Override
		void visit(EntryList entries) {
		}
	}

	static class SyncScenarios$104 extends SyncVisitor {
		final SyncScenarios owner;

		SyncScenarios$104(SyncScenarios owner) {
			this.owner = owner;
	    }

		@Override
		void visit(EntryList entries) {
			entries.addPath("1.txt", owner.expectedV1);
		}
	}

	static class SyncScenarios$105 extends SyncVisitor {
		final SyncScenarios owner;

		SyncScenarios$105(SyncScenarios owner) {
			this.owner = owner;
	    }

		@Override
		void visit(EntryList entries) {
		}
	}

	static class SyncScenarios$106 extends SyncVisitor {
		final SyncScenarios owner;

		SyncScenarios$106(SyncScenarios owner) {
			this.owner = owner;
	    }

		@Override
		void visit(EntryList entries) {
			entries.addPath("1");
			entries.addPath("1/1.txt", owner.expectedV1);
		}
	}

	static class SyncScenarios$107 extends SyncVisitor {
		final SyncScenarios owner;

		SyncScenarios$107(SyncScenarios owner) {
			this.owner = owner;
	    }

		/**
		 * Deleting the folder on the server also removed the device's copy of 1/1.txt.
		 */
		@Override
		void visit(EntryList entries) {
		}
	}

	static class SyncScenarios$108 extends SyncVisitor {
		final SyncScenarios owner;

		SyncScenarios$108(SyncScenarios owner) {
			this.owner = owner;
	    }

		@Override
		void visit(EntryList entries) {
			entries.addPath("1");
			entries.addPath("1/1.txt", owner.expectedV1);
		}
	}

	static class SyncScenarios$109 extends SyncVisitor {
		final SyncScenarios owner;

		SyncScenarios$109(SyncScenarios owner) {
			this.owner = owner;
	    }

		@Override
		void visit(EntryList entries) {
			// The folder stays while its only file is swapped from 1.txt to 2.txt.
			entries.addPath("1");
			entries.addPath("1/2.txt", owner.expectedV2);
		}
	}

	static class SyncScenarios$110 extends SyncVisitor {
		final SyncScenarios owner;

		SyncScenarios$110(SyncScenarios owner) {
			this.owner = owner;
	    }

		@Override
		void visit(EntryList entries) {
			entries.addPath("1.txt", owner.expectedV1);
		}
	}

	static class SyncScenarios$111 extends SyncVisitor {
		final SyncScenarios owner;

		SyncScenarios$111(SyncScenarios owner) {
			this.owner = owner;
	    }

		@Override
		void visit(EntryList entries) {
			entries.addPath("1.txt", owner.expectedV1);
		}
	}

	static class SyncScenarios$112 extends SyncVisitor {
		final SyncScenarios owner;

		SyncScenarios$112(SyncScenarios owner) {
			this.owner = owner;
	    }

		@Override
		void visit(EntryList entries) {
			entries.addPath("1.txt", owner.expectedV1);
		}
	}

	/**
	 * The download-mirror check after the device rewrote 1.txt: all three files are on the device,
	 * and the server has only its own 2.txt, so nothing went up.
	 */
	static class SyncScenarios$113 extends SyncVisitor {
		final SyncScenarios owner;

		SyncScenarios$113(SyncScenarios owner) {
			this.owner = owner;
	    }

		@Override
		public void visit(LocalSnapshotUploader uploader) {
			uploader.addPath("1.txt", owner.expectedV4);
			uploader.addPath("2.txt", owner.expectedV2);
			uploader.addPath("3.txt", owner.expectedV3);
		}

		@Override
		public void visit(ThrowingCallback callback) {
			// The server's copy of 2.txt is unchanged at V2.
			callback.addPath("2.txt", owner.expectedV2);
		}
	}

	static class SyncScenarios$114 extends SyncVisitor {
		final SyncScenarios owner;

		SyncScenarios$114(SyncScenarios owner) {
			this.owner = owner;
	    }

		@Override
		void visit(EntryList entries) {
			entries.addPath("3.txt", owner.expectedV1);
		}
	}

	static class SyncScenarios$115 extends SyncVisitor {
		final SyncScenarios owner;

		SyncScenarios$115(SyncScenarios owner) {
			this.owner = owner;
	    }

		@Override
		void visit(EntryList entries) {
			entries.addPath("1.txt", owner.expectedV1);
		}
	}

	static class SyncScenarios$116 extends SyncVisitor {
		final SyncScenarios owner;

		SyncScenarios$116(SyncScenarios owner) {
			this.owner = owner;
	    }

		@Override
		void visit(EntryList entries) {

			entries.addPath("3.txt", owner.expectedV1);
			entries.addPath("2.txt", owner.expectedV2);
		}
	}

	static class SyncScenarios$117 extends SyncVisitor {
		final SyncScenarios owner;

		SyncScenarios$117(SyncScenarios owner) {
			this.owner = owner;
	    }

		@Override
		public void visit(EntryList entries) {
			entries.addPath("a");
		}
	}

	static class SyncScenarios$118 extends SyncVisitor {
		final SyncScenarios owner;

		SyncScenarios$118(SyncScenarios owner) {
			this.owner = owner;
	    }

		/**
		 * Empty, because the server's deletion of a reached the device.
		 */
		@Override
		void visit(EntryList entries) {
		}
	}

	static class SyncScenarios$119 extends SyncVisitor {
		final SyncScenarios owner;

		SyncScenarios$119(SyncScenarios owner) {
			this.owner = owner;
	    }

		@Override
		public void visit(EntryList entries) {
			entries.addPath("a");
		}
	}

	static class SyncScenarios$120 extends SyncVisitor {
		final SyncScenarios owner;

		SyncScenarios$120(SyncScenarios owner) {
			this.owner = owner;
	    }

		@Override
		void visit(EntryList entries) {
			entries.addPath("a");
			entries.addPath("a/1.txt", owner.expectedV1);
		}
	}

	static class SyncScenarios$121 extends SyncVisitor {
		final SyncScenarios owner;

		SyncScenarios$121(SyncScenarios owner) {
			this.owner = owner;
	    }

		@Override
		public void visit(EntryList entries) {
			entries.addPath("a");
			entries.addPath("a/1.txt", owner.expectedV1);
			entries.addPath("b");
		}
	}

	static class SyncScenarios$122 extends SyncVisitor {
		final SyncScenarios owner;

		SyncScenarios$122(SyncScenarios owner) {
			this.owner = owner;
	    }

		/**
		 * a stays as an empty folder after its file moved into b.
		 */
		@Override
		void visit(EntryList entries) {
			entries.addPath("a");
			entries.addPath("b");
			entries.addPath("b/1.txt", owner.expectedV1);
		}
	}

	static class SyncScenarios$123 extends SyncVisitor {
		final SyncScenarios owner;

		SyncScenarios$123(SyncScenarios owner) {
			this.owner = owner;
	    }

		@Override
		public void visit(EntryList entries) {
			entries.addPath("a");
			entries.addPath("b");
			entries.addPath("a/1.txt", owner.expectedV1);
		}
	}

	/**
	 * The download-mirror check after the device deleted 2.txt: the server keeps 2.txt, and the
	 * run does not bring it back to the device.
	 */
	static class SyncScenarios$124 extends SyncVisitor {
		final SyncScenarios owner;

		SyncScenarios$124(SyncScenarios owner) {
			this.owner = owner;
	    }

		@Override
		public void visit(LocalSnapshotUploader uploader) {
			uploader.addPath("1.txt", owner.expectedV4);
			uploader.addPath("3.txt", owner.expectedV3);
		}

		@Override
		public void visit(ThrowingCallback callback) {
			callback.addPath("2.txt", owner.expectedV2);
		}
	}

	static class SyncScenarios$125 extends SyncVisitor {
		final SyncScenarios owner;

		SyncScenarios$125(SyncScenarios owner) {
			this.owner = owner;
	    }

		/**
		 * a stays as an empty folder after its file moved to b.
		 */
		@Override
		void visit(EntryList entries) {
			entries.addPath("a");
			entries.addPath("b");
			entries.addPath("b/1.txt", owner.expectedV2);
		}
	}

	static class SyncScenarios$126 extends SyncVisitor {
		final SyncScenarios owner;

		SyncScenarios$126(SyncScenarios owner) {
			this.owner = owner;
	    }

		@Override
		void visit(EntryList entries) {
			entries.addPath("a");
			entries.addPath("b");
			entries.addPath("b/1.txt", owner.expectedV1);
			entries.addPath("a/1.txt", owner.expectedV2);
		}
	}

	static class SyncScenarios$127 extends SyncVisitor {
		final SyncScenarios owner;

		SyncScenarios$127(SyncScenarios owner) {
			this.owner = owner;
	    }

		/**
		 * The server's V1 wins over the device's V2, and b remains as an empty folder after the
		 * server deleted its file.
		 */
		@Override
		public void visit(EntryList entries) {
			entries.addPath("a");
			entries.addPath("b");
			entries.addPath("a/1.txt", owner.expectedV1);
		}
	}

	static class SyncScenarios$128 extends SyncVisitor {
		final SyncScenarios owner;

		SyncScenarios$128(SyncScenarios owner) {
			this.owner = owner;
	    }

		/**
		 * The server's removal of b and the device's removal of a/1.txt both took effect in one
		 * run.
		 */
		@Override
		void visit(EntryList entries) {
			entries.addPath("a");
		}
	}

	static class SyncScenarios$129 extends SyncVisitor {
		final SyncScenarios owner;

		SyncScenarios$129(SyncScenarios owner) {
			this.owner = owner;
	    }

		@Override
		public void visit(EntryList entries) {
			entries.addPath("a");
			entries.addPath("a/1.txt", owner.expectedV1);
			entries.addPath("b");
		}
	}

	static class SyncScenarios$130 extends SyncVisitor {
		final SyncScenarios owner;

		SyncScenarios$130(SyncScenarios owner) {
			this.owner = owner;
	    }

		/**
		 * b is gone from the device's deletion, and a/1.txt carries the server's V2.
		 */
		@Override
		void visit(EntryList entries) {
			entries.addPath("a");
			entries.addPath("a/1.txt", owner.expectedV2);
		}
	}

	static class SyncScenarios$131 extends SyncVisitor {
		final SyncScenarios owner;

		SyncScenarios$131(SyncScenarios owner) {
			this.owner = owner;
	    }

		@Override
		public void visit(EntryList entries) {
			entries.addPath("a");
			entries.addPath("a/c");
			entries.addPath("a/c/1.txt", owner.expectedV1);
			entries.addPath("b");
		}
	}

	static class SyncScenarios$132 extends SyncVisitor {
		final SyncScenarios owner;

		SyncScenarios$132(SyncScenarios owner) {
			this.owner = owner;
	    }

		@Override
		void visit(EntryList entries) {
			entries.addPath("a");
		}
	}

	static class SyncScenarios$133 extends SyncVisitor {
		final SyncScenarios owner;

		SyncScenarios$133(SyncScenarios owner) {
			this.owner = owner;
	    }

		/**
		 * Empty folders d and b are expected alongside the files.
		 */
		@Override
		public void visit(EntryList entries) {
			entries.addPath("a");
			entries.addPath("a/c");
			entries.addPath("a/c/d");
			entries.addPath("a/c/1.txt", owner.expectedV1);
			entries.addPath("a/c/2.txt", owner.expectedV2);
			entries.addPath("b");
		}
	}

	static class SyncScenarios$134 extends SyncVisitor {
		final SyncScenarios owner;

		SyncScenarios$134(SyncScenarios owner) {
			this.owner = owner;
	    }

		/**
		 * Every device removal took effect, and 2.txt carries the rewrite V4.
		 */
		@Override
		void visit(EntryList entries) {
			entries.addPath("a");
			entries.addPath("a/c");
			entries.addPath("a/c/2.txt", owner.expectedV4);
			entries.addPath("a/c/3.txt", owner.expectedV3);
		}
	}

	/**
	 * The download-only check after the server rewrote 2.txt: the device has it again at V5, while
	 * its own 1.txt and 3.txt never reached the server.
	 */
	static class SyncScenarios$135 extends SyncVisitor {
		final SyncScenarios owner;

		SyncScenarios$135(SyncScenarios owner) {
			this.owner = owner;
	    }

		@Override
		public void visit(LocalSnapshotUploader uploader) {
			uploader.addPath("1.txt", owner.expectedV4);
			uploader.addPath("2.txt", owner.expectedV5);
			uploader.addPath("3.txt", owner.expectedV3);
		}

		@Override
		public void visit(ThrowingCallback callback) {
			callback.addPath("2.txt", owner.expectedV5);
		}
	}

	static class SyncScenarios$136 extends SyncVisitor {
		final SyncScenarios owner;

		SyncScenarios$136(SyncScenarios owner) {
			this.owner = owner;
	    }

		@Override
		public void visit(EntryList entries) {
			entries.addPath("a");
			entries.addPath("a/1.txt", owner.expectedV1);
			entries.addPath("b");
		}
	}

	static class SyncScenarios$137 extends SyncVisitor {
		final SyncScenarios owner;

		SyncScenarios$137(SyncScenarios owner) {
			this.owner = owner;
	    }

		/**
		 * Both files are kept: b/1.txt with V1 is the server's moved file, and the device's V2
		 * took the suffix before the extension, 1 (g1).txt; a stays as an empty folder.
		 */
		@Override
		void visit(EntryList entries) {
			entries.addPath("a");
			entries.addPath("b");
			entries.addPath("b/1.txt", owner.expectedV1);
			entries.addPath("b/1 (g1).txt", owner.expectedV2);
		}
	}

	static class SyncScenarios$138 extends SyncVisitor {
		final SyncScenarios owner;

		SyncScenarios$138(SyncScenarios owner) {
			this.owner = owner;
	    }

		@Override
		public void visit(EntryList entries) {
			entries.addPath("a");
			entries.addPath("b");
			entries.addPath("a/1.txt", owner.expectedV1);
		}
	}

	static class SyncScenarios$139 extends SyncVisitor {
		final SyncScenarios owner;

		SyncScenarios$139(SyncScenarios owner) {
			this.owner = owner;
	    }

		/**
		 * a is listed with nothing under it, and b with the file that created it.
		 */
		@Override
		void visit(EntryList entries) {
			entries.addPath("a");
			entries.addPath("b");
			entries.addPath("b/1.txt", owner.expectedV2);
		}
	}

	static class SyncScenarios$140 extends SyncVisitor {
		final SyncScenarios owner;

		SyncScenarios$140(SyncScenarios owner) {
			this.owner = owner;
	    }

		@Override
		public void visit(EntryList entries) {
		}
	}

	static class SyncScenarios$141 extends SyncVisitor {
		final SyncScenarios owner;

		SyncScenarios$141(SyncScenarios owner) {
			this.owner = owner;
	    }

		@Override
		void visit(EntryList entries) {
		}
	}

	/**
	 * The first upload-only check: the device file went up, and the server's 2.txt did not come
	 * down.
	 */
	static class SyncScenarios$142 extends SyncVisitor {
		final SyncScenarios owner;

		SyncScenarios$142(SyncScenarios owner) {
			this.owner = owner;
	    }

		@Override
		public void visit(LocalSnapshotUploader uploader) {
			uploader.addPath("1.txt", owner.expectedV1);
		}

		@Override
		public void visit(ThrowingCallback callback) {
			callback.addPath("1.txt", owner.expectedV1);
			callback.addPath("2.txt", owner.expectedV2);
		}
	}

	static class SyncScenarios$143 extends SyncVisitor {
		final SyncScenarios owner;

		SyncScenarios$143(SyncScenarios owner) {
			this.owner = owner;
	    }

		@Override
		public void visit(LocalSnapshotUploader uploader) {
			uploader.addPath("1.txt", owner.expectedV1);
			uploader.addPath("3.txt", owner.expectedV3);
		}

		@Override
		public void visit(ThrowingCallback callback) {
			callback.addPath("1.txt", owner.expectedV1);
			callback.addPath("2.txt", owner.expectedV2);
			callback.addPath("3.txt", owner.expectedV3);
		}
	}

	/**
	 * The upload-mirror check after the device rewrote 1.txt: V4 is on both sides, and 2.txt stays
	 * on the server only.
	 */
	static class SyncScenarios$144 extends SyncVisitor {
		final SyncScenarios owner;

		SyncScenarios$144(SyncScenarios owner) {
			this.owner = owner;
	    }

		@Override
		public void visit(LocalSnapshotUploader uploader) {
			uploader.addPath("1.txt", owner.expectedV4);
			uploader.addPath("3.txt", owner.expectedV3);
		}

		@Override
		public void visit(ThrowingCallback callback) {
			callback.addPath("1.txt", owner.expectedV4);
			callback.addPath("2.txt", owner.expectedV2);
			callback.addPath("3.txt", owner.expectedV3);
		}
	}

	/**
	 * The upload-only check after the device deleted 3.txt: the server still lists 3.txt with V3,
	 * so the deletion was not carried up.
	 */
	static class SyncScenarios$145 extends SyncVisitor {
		final SyncScenarios owner;

		SyncScenarios$145(SyncScenarios owner) {
			this.owner = owner;
	    }

		@Override
		public void visit(LocalSnapshotUploader uploader) {
			uploader.addPath("1.txt", owner.expectedV4);
		}

		@Override
		public void visit(ThrowingCallback callback) {
			callback.addPath("1.txt", owner.expectedV4);
			callback.addPath("2.txt", owner.expectedV2);
			callback.addPath("3.txt", owner.expectedV3);
		}
	}
}
