/*
 * Exercises the database layer end to end on one file under the app's files directory. Each test
 * first runs DbUtils.migrate with TestSchema to version 1, which creates the Pair table, then
 * opens the file and drives inserts, selects, updates and deletes through Query and QueryBuilder
 * chains. Rows come back through the PAIR reader, which turns a cursor row into a five-element
 * array, or through StringReader for single columns. The tests also show that a repeated migration
 * to the same version keeps data, that an inner transaction not marked successful rolls back the
 * outer one, and that ensureColumn may be called twice.
 */
package com.elmelia.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.elmelia.db.readers.CursorReader;
import com.elmelia.db.testschema.TestSchema;

import java.io.File;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DatabaseTest {
	/**
	 * The reads name no columns, so they depend on position: the select lists in the tests give
	 * the columns in this same order of id, name, enabled, created, count.
	 */
	private static final CursorReader<Object[]> PAIR = new CursorReader<Object[]>() {
		@Override
		public Object[] read(Cursor cursor) {
			RowAccessor row = new RowAccessor(cursor);
			return new Object[] { row.getId(), row.readString(null), row.readBoolean(null), row.readDate(null), row.readInt(-1) };
		}
	};

	/**
	 * The migration and the open calls both get this path, so they act on the same file.
	 */
	private String path() {
		return new File(RuntimeEnvironment.getApplication().getFilesDir(), "dbs/main.db").getPath();
	}

	@Test
	public void tableCreatedRowSavedLoadedDeleted() {
		// Migration runs before open so the tables already exist; readVersion then confirms that
		// version 1 was recorded.
		DbUtils.migrate(path(), TestSchema.class, 1);
		Database db = new DatabaseServiceImpl().open(path());
		assertEquals(1, DbUtils.readVersion(db));

		Date created = new Date(1234567890123L);
		// count is never set, so it takes the default of 7 declared in MigrationTo1; the second
		// insert sets only name, so enabled falls back to true and created stays null.
		new Query(db).insertInto("Pair").set("name", "photos").set("enabled", false).set("created", created).execute();
		new Query(db).insertInto("Pair").set("name", "music").execute();

		Query select = new Query(db, PAIR).from("Pair").select("id", "name", "enabled", "created", "count");
		List<Object[]> rows = select.list();
		assertEquals(2, rows.size());
		// The assertions expect ids 1 and 2 in insert order.
		assertEquals(Arrays.asList(1, "photos", false, created, 7), Arrays.asList(rows.get(0)));
		// defaults of the table fill what the insert left out
		assertEquals(Arrays.asList(2, "music", true, null, 7), Arrays.asList(rows.get(1)));

		// Only the photos row has enabled false, so only that row is renamed to pics.
		new Query(db).updateTable("Pair").set("name", "pics").whereEquals("enabled", false).execute();
		// first() returns the array for id 1, and its element 1 holds the name column.
		Object[] one = new Query(db, PAIR).from("Pair").select("id", "name", "enabled", "created", "count").whereEquals("id", "1").first();
		assertEquals("pics", one[1]);

		// Deleting id 1 leaves only the music row, so the count is 1 and the lookup of pics finds
		// nothing, which readOne reports as null.
		new Query(db).deleteFrom("Pair").whereIn("id", Arrays.asList(1)).execute();
		assertEquals(1, new Query(db).from("Pair").count());
		assertNull(new Query(db).from("Pair").select("name").whereEquals("name", "pics").readOne(new com.elmelia.db.readers.StringReader()));
		db.close();
	}

	@Test
	public void migrationRunsOnceAndRollsBackOnFailure() {
		DbUtils.migrate(path(), TestSchema.class, 1);
		Database db = DbUtils.open(path());
		new Query(db).insertInto("Pair").set("name", "kept").execute();
		db.close();
		// already at version 1: the table (and its row) stay
		DbUtils.migrate(path(), TestSchema.class, 1);
		db = DbUtils.open(path());
		assertEquals(1, new Query(db).from("Pair").count());

		db.beginTransaction();
		try {
			new Query(db).insertInto("Pair").set("name", "lost").execute();
			db.beginTransaction();
			db.endTransaction(); // inner level not marked successful
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		assertEquals(1, new Query(db).from("Pair").count());
		db.close();
	}

	@Test
	public void updateWithExpressionLikeAndSubquery() {
		DbUtils.migrate(path(), TestSchema.class, 1);
		Database db = DbUtils.open(path());
		for (String name : new String[] { "docs/a", "docs/b", "docs2/c" }) {
			new QueryBuilder(db).insert("Pair").set("name", name).execute();
		}
		new Query(db).from("Pair").asUpdate().whereLike("name", "docs/%")
				.setExpression("name = replace(name, ?, ?)", new Object[] { "docs/", "papers/" }).execute();
		List<String> names = new Query(db).from("Pair").select("name").list(new com.elmelia.db.readers.StringReader(), 0);
		assertEquals(Arrays.asList("papers/a", "papers/b", "docs2/c"), names);

		Query papers = new Query(db).from("Pair").select("id").whereLike("name", "papers/%");
		new Query(db).deleteFrom("Pair").whereIn("id", papers).execute();
		assertEquals(Arrays.asList("docs2/c"), new Query(db).from("Pair").select("name").list(new com.elmelia.db.readers.StringReader(), 0));
		assertFalse(new Query(db).from("Pair").whereIn("id", Arrays.asList()).count() > 0);

		db.ensureColumn("Pair", "note");
		db.ensureColumn("Pair", "note");
		new Query(db).updateTable("Pair").set("note", "x").execute();
		assertTrue(new Query(db).from("Pair").whereEquals("note", "x").count() == 1);
		db.close();
	}
}
