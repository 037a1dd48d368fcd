package com.jalnetor.cloudsync.database.rows;

import com.jalnetor.cloudsync.database.ActiveRecord;

/**
 * Holds two colour ints and nothing else.
 */
public class TmpRow extends ActiveRecord {
	public int colorPrimary;
	public int colorPrimaryDark;
}
