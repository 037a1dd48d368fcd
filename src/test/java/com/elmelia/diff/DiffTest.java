/*
 * Checks two helpers of Diff. diffByKeys matches two lists by a key and sorts the items into
 * removed, added and changed. subtractCommon cancels equal items pair by pair.
 */
package com.elmelia.diff;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class DiffTest {
	static class Row {
		final String path;
		final String hash;

		Row(String path, String hash) {
			this.path = path;
			this.hash = hash;
		}
	}

	@Test
	public void rowsAgainstFilesGiveRemovedAddedAndChangedByKey() throws Exception {
		List<Row> rows = Arrays.asList(new Row("a", "1"), new Row("b", "2"), new Row("gone", "3"));
		List<Row> files = Arrays.asList(new Row("a", "1"), new Row("b", "9"), new Row("new", "4"));
		// the sync engine's raw form: Object keys and an ObjectComparator
		@SuppressWarnings({ "rawtypes", "unchecked" })
		KeyExtractor byPath = new KeyExtractor() {
			@Override
			public Object key(Object item) {
				return ((Row) item).path;
			}
		};
		// Keys a and b are on both sides, but only b's hashes differ, so b alone counts as
		// changed; gone exists only on the left and is removed, and new exists only on the right
		// and is added.
		@SuppressWarnings("unchecked")
		MapDiff<Row, Row> diff = Diff.diffByKeys(rows, files, byPath, byPath, new ObjectComparator() {
			@Override
			public boolean isSame(Object left, Object right) {
				return ((Row) left).hash.equals(((Row) right).hash);
			}
		});
		assertEquals(1, diff.removed.size());
		assertEquals("gone", diff.removed.get(0).path);
		assertEquals(1, diff.added.size());
		assertEquals("new", diff.added.get(0).path);
		assertEquals(Collections.singletonList("b"), diff.changedKeys);
		// left and right map each key to its item, so a changed key can be looked up on both
		// sides.
		assertEquals("2", diff.left.get("b").hash);
		assertEquals("9", diff.right.get("b").hash);
	}

	@Test
	public void subtractCommonRemovesOnePairPerMatch() throws Exception {
		ListDiff<String> diff = Diff.subtractCommon(Arrays.asList("a", "a", "b"), Arrays.asList("a", "c"), new com.elmelia.BiPredicate<String, String>() {
			@Override
			public boolean test(String a, String b) {
				return a.equals(b);
			}
		});
		// The first a on the left cancels the single a on the right; the second a has no partner
		// left, so it remains along with b.
		assertEquals(Arrays.asList("a", "b"), diff.leftRemaining);
		assertEquals(Arrays.asList("c"), diff.rightRemaining);
	}
}
