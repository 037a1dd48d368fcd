/*
 * Unit tests, run without Android, that check four things: string splitting and joining, field
 * queries over a list of plain rows, and a stream copy that stops with PausedException once a
 * break flag is raised. Each test builds its own data and shares no state with the others.
 */
package com.jalnetor.commons;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.jalnetor.commons.exceptions.PausedException;
import com.jalnetor.commons.io.OnCopyProgress;
import com.jalnetor.commons.utils.FileUtils;
import com.jalnetor.data.query.ListIndex;
import com.jalnetor.pub.commons.flags.BreakFlag;
import com.jalnetor.pub.commons.utils.StringUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/**
 * The rules the jobs rest on: string splitting and joining (paths, preference lists), row
 * queries of the caches, and pausing a copy.
 */
public class RulesTest {

	@Test
	public void splitLeavesOutEmptyPiecesAndJoinPutsSeparatorsBetween() {
		// The test expects the empty pieces from the leading, doubled and trailing separators to
		// be dropped, so only "a" and "b" remain.
		assertArrayEquals(new String[] { "a", "b" }, StringUtils.split("/a//b/", "/"));
		// Only the separator is removed, so the slash stays at the start of the second piece.
		assertArrayEquals(new String[] { "sd", "/x" }, StringUtils.split("sd:/x", ":"));
		// An empty input gives an empty array, not an array holding one empty string.
		assertArrayEquals(new String[0], StringUtils.split("", ","));
		assertEquals("1, 2", StringUtils.join(new int[] { 1, 2 }, ", "));
		assertEquals("a,b", StringUtils.join(Arrays.asList("a", "b"), ","));
		// startsWith takes several prefixes and is true here because the second one matches.
		assertTrue(StringUtils.startsWith("content://x", "file://", "content://"));
		// A null first argument compares as lower than a string, giving -1.
		assertEquals(-1, StringUtils.compare(null, "a"));
	}

	/**
	 * The queries below address these fields by their names as strings, so the names here and in
	 * the calls must match.
	 */
	public static class Row {
		public int id;
		public boolean current;
		public String name;

		Row(int id, boolean current, String name) {
			this.id = id;
			this.current = current;
			this.name = name;
		}
	}

	@Test
	public void rowQueriesMatchBoxedAndNullValues() {
		// Rows 1 and 3 are current, and row 2 is the only one with a null name.
		List<Row> rows = new ArrayList<Row>(Arrays.asList(new Row(1, true, "a"), new Row(2, false, null), new Row(3, true, "c")));
		// A boxed true matches the primitive boolean field in both current rows.
		assertEquals(2, ListIndex.filter(rows, "current", true).size());
		// The array holds name and value pairs, and a row must match every pair, so only row 3 is
		// returned.
		assertEquals(3, ListIndex.filter(rows, new Object[] { "current", true, "name", "c" }).get(0).id);
		// A null value matches the null name, which picks row 2.
		assertEquals(2, ListIndex.findFirst(rows, "current", false, "name", null).id);
		// The result is the position in the list, 1, not the id 2.
		assertEquals(1, ListIndex.indexOf(rows, "id", 2));
		Map<Integer, Row> byId = ListIndex.indexBy(rows, "id");
		assertEquals("c", byId.get(3).name);
		// This removes rows 1 and 3, so only row 2 is left and the lookup for id 1 finds nothing.
		ListIndex.removeWhere(rows, "current", true);
		assertEquals(1, rows.size());
		assertNull(ListIndex.findByField(rows, "id", 1));
	}

	@Test
	public void aRaisedBreakFlagPausesTheCopyAfterWhatWasWritten() throws Exception {
		byte[] data = new byte[40 * 1024];
		final List<Integer> progress = new ArrayList<Integer>();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			FileUtils.copyStream(new ByteArrayInputStream(data), out, new OnCopyProgress() {
				@Override
				public void onProgress(int copied) {
					progress.add(copied);
				}
			}, new BreakFlag() {
				@Override
				public boolean isBreak() {
					// The flag turns true after the first progress report, so the copy is expected
					// to stop at its next check.
					return !progress.isEmpty();
				}
			});
			fail();
		} catch (PausedException expected) {
			// The output holds exactly the first reported count, so nothing after that chunk was
			// written.
			assertEquals(progress.get(0).intValue(), out.size());
		}
	}
}
