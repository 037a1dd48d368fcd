/*
 * Interface mapping an integer id to a Date through dateAt.
 */
package com.elmelia.db;

import java.util.Date;

public interface DateLookup {
	public abstract Date dateAt(int id);
}
