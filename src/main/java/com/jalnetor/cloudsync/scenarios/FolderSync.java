/*
 * Runs one sync pass for a local test directory against a remote folder and checks listings
 * against expectations. sync first hands the remote folder to the ThrowingCallback, then uploads
 * the local directory listing through the LocalSnapshotUploader; stop clears both. The static
 * helpers look up a file row by lowercased path, compare two FileEntry lists, and build a sorted
 * text report of expected, actual and delta entries for the thrown ExpectationFailedException.
 */
package com.jalnetor.cloudsync.scenarios;

import static com.jalnetor.commons.utils.CommonUtils.appendFormattedLine;
import static com.jalnetor.commons.utils.CommonUtils.sortList;

import com.jalnetor.cloudsync.database.rows.FileRow;
import com.jalnetor.cloudsync.exceptions.ExpectationFailedException;
import com.jalnetor.cloudsync.helpers.DatabaseAccess;
import com.jalnetor.commons.utils.CommonUtils;
import com.jalnetor.commons.utils.Comparators;
import com.jalnetor.commons.utils.StringComparer;
import com.elmelia.BiPredicate;
import com.elmelia.db.QueryBuilder;
import com.elmelia.diff.Diff;
import com.elmelia.diff.ListDiff;

import java.io.File;
import java.util.Comparator;
import java.util.List;

public class FolderSync {

	private File localRoot;
	private String remotePath;
	public ThrowingCallback remote;
	public LocalSnapshotUploader store;

	public FolderSync(TestDirectory dir, String folder, LocalSnapshotUploader uploader, ThrowingCallback saver) {
		this.localRoot = dir.getDir();
		this.remotePath = folder;
		this.store = uploader;
		this.remote = saver;
	}

	/**
	 * The remote callback runs before the upload. With GoogleDriveLister, the remote listing is
	 * therefore asserted against its expected items before the local snapshot is sent.
	 */
	public void sync() throws Exception {
		remote.handle(remotePath);
		store.uploadListing(localRoot, remotePath);
	}

	/**
	 * The path is lowercased and matched on path_lower, so lookups ignore case. With several
	 * matches the first loaded row is returned, and with none the result is null.
	 */
	public static FileRow findFileRow(String path) {
		String pathLowerCase = CommonUtils.toLowerCase2(path);

		QueryBuilder q = new QueryBuilder();
		q.where("path_lower", pathLowerCase);
		return CommonUtils.firstOrNull(DatabaseAccess.loadAllWhere(FileRow.class, q));
	}

	public static void assertSynced(String folder, List<FileEntry> actual, List<FileEntry> expected) throws Exception {
		assertNoConflicts(folder, actual, expected);
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static void assertNoConflicts(String folder, List<FileEntry> actual, List<FileEntry> expected)
			throws Exception {
		// Entries match when both the relative path and the hash agree.
		ListDiff<FileEntry> diff = Diff.subtractCommon(actual, expected, new BiPredicate<FileEntry, FileEntry>() {
			@Override
			public boolean test(FileEntry left, FileEntry right) {
				// Revision and folder flag take no part in matching, so entries that differ only
				// in those fields count as equal.
				return //
				!CommonUtils.notEqual(left.relativePath, right.relativePath)//
						&& !CommonUtils.notEqual(left.hash, right.hash)//
				;
			}
		});

		// The right-side leftovers are checked first. When both sides have unmatched entries, the
		// thrown report's delta shows only the right side.
		if (CommonUtils.isNotEmptyList(diff.rightRemaining)) {
			throw new ExpectationFailedException(formatReport(actual, expected, diff.rightRemaining));
		}
		if (CommonUtils.isNotEmptyList(diff.leftRemaining)) {
			throw new ExpectationFailedException(formatReport(actual, expected, diff.leftRemaining));
		}
	}

	/**
	 * All three lists are sorted by relative path before printing. After a leading blank line,
	 * each section prints one line per entry under its header.
	 */
	public static String formatReport(List<FileEntry> actual, List<FileEntry> expected, List<FileEntry> delta) {
		sortByPath(actual);
		sortByPath(expected);
		sortByPath(delta);

		StringBuilder sb = new StringBuilder();
		appendFormattedLine(sb, "");
		appendFormattedLine(sb, "--- Expected");
		appendEntries(sb, expected);
		appendFormattedLine(sb, "--- Actual");
		appendEntries(sb, actual);
		appendFormattedLine(sb, "--- Delta");
		appendEntries(sb, delta);
		return sb.toString();
	}

	/**
	 * Uses the same layout as formatReport, but the delta section prints plain strings sorted with
	 * Comparators.STRINGS.
	 */
	public static String formatReportWithPaths(List<FileEntry> actual, List<FileEntry> expected, List<String> delta) {
		sortByPath(actual);
		sortByPath(expected);
		sortStrings(delta);

		StringBuilder sb = new StringBuilder();
		appendFormattedLine(sb, "");
		appendFormattedLine(sb, "--- Expected");
		appendEntries(sb, expected);
		appendFormattedLine(sb, "--- Actual");
		appendEntries(sb, actual);
		appendFormattedLine(sb, "--- Delta");
		for (String item : delta) {
			appendFormattedLine(sb, "%s", item);
		}
		return sb.toString();
	}

	public static void appendEntries(StringBuilder sb, List<FileEntry> entries) {
		for (FileEntry entry : entries) {
			appendFormattedLine(sb, "%s / rev = %s, hash = %s", entry.relativePath, entry.revision, entry.hash);
		}
	}

	public void stop() {
		store.clear();
		remote.clear();
	}

	private static void sortByPath(List<FileEntry> entries) {
		sortList(entries, new Comparator<FileEntry>() {

			@Override
			public int compare(FileEntry left, FileEntry right) {
				int i = StringComparer.compare(left.relativePath, right.relativePath);
				return i;
			}

		});
	}

	private static void sortStrings(List<String> entries) {
		sortList(entries, Comparators.STRINGS);
	}

}
