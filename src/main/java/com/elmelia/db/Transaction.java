package com.elmelia.db;

/**
 * One transaction on a database, as an object.
 */
public class Transaction {
	private final Database db;

	public Transaction(Database db) {
		this.db = db;
	}

	public void begin() {
		db.beginTransaction();
	}

	public void setSuccessful() {
		db.setTransactionSuccessful();
	}

	public void end() {
		// Commits only if setSuccessful was called since begin; otherwise the work rolls back.
		db.endTransaction();
	}
}
