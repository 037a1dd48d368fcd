package com.elmelia.db;

/**
 * The name the ORM layer knows Query by.
 */
public class QueryBuilder extends Query {
	/**
	 * Has no database; call use(db) before running it.
	 */
	public QueryBuilder() {
	}

	public QueryBuilder(Database db) {
		super(db);
	}
}
