package com.elmelia.db.testschema;

import com.elmelia.db.migrations.MigrationRunner;

/** A schema whose migrations are the MigrationTo<N> classes of this package. */
public class TestSchema extends MigrationRunner {
}
