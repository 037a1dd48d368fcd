/*
 * Checks the app's own database as MainDatabaseProvider opens it: the schema is at version 1 and
 * has a Purchases table. An OAuthRow saved through DbMapper is found again by a QueryBuilder
 * filter, is still there after a second provider opens the database, and can then be deleted.
 */
package com.elmelia.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.jalnetor.cloudsync.database.MainDatabaseProvider;
import com.jalnetor.cloudsync.database.rows.OAuthRow;
import com.jalnetor.commons.utils.CommonUtils;
import com.jalnetor.orm.DbMapper;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MainDatabaseTest {
	@Test
	public void theAppsDatabaseIsMigratedAndKeepsAnAccountRow() {
		// CommonUtils keeps the context in a static field, and it is set here before any provider
		// is built.
		CommonUtils.setContext(RuntimeEnvironment.getApplication());
		// the provider as the injector builds it
		Database db = new MainDatabaseProvider(new DatabaseServiceImpl()).getDatabase();
		assertEquals(1, DbUtils.readVersion(db));
		// sqlite_master lists the tables SQLite holds, so a count of 1 for that name shows the
		// Purchases table exists.
		assertEquals(1, new Query(db).from("sqlite_master").whereEquals("name", "Purchases").count());

		OAuthRow row = new OAuthRow();
		row.oauthProviderId = 7;
		row.email = "me@example.com";
		row.token = "t0k3n";
		row.current = true;
		// save gives the row its generated id, which the positive-id check confirms.
		DbMapper.save(db, row);
		assertTrue(row.id > 0);

		// The filter keeps only rows whose current flag is true, so exactly the saved row comes
		// back.
		List<OAuthRow> current = DbMapper.query(db, OAuthRow.class, new QueryBuilder().whereEquals("current", true));
		assertEquals(1, current.size());
		assertEquals("me@example.com", current.get(0).email);
		assertEquals("t0k3n", current.get(0).token);
		assertEquals(7, current.get(0).oauthProviderId);

		// a second start migrates the existing tables again without losing the row
		Database again = new MainDatabaseProvider(new DatabaseServiceImpl()).getDatabase();
		assertEquals(1, DbMapper.query(again, OAuthRow.class).size());

		DbMapper.delete(again, current.get(0));
		assertEquals(0, DbMapper.query(again, OAuthRow.class).size());
	}
}
