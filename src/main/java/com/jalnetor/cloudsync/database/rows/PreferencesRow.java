/*
 * Single app-wide preferences row, loaded once and then cached in a static field. When the table
 * is empty, loading creates a new row and saves it.
 */
package com.jalnetor.cloudsync.database.rows;

import com.jalnetor.cloudsync.database.ActiveRecord;
import com.jalnetor.cloudsync.helpers.DatabaseAccess;
import com.jalnetor.commons.utils.CommonUtils;
import com.elmelia.UnexpectedException;

import java.util.Date;
import java.util.List;

public class PreferencesRow extends ActiveRecord {

	public Date freeUsageStartDate;
	public Date freeUsageEndDate;

	@Override
	public void save() {
		super.save();
	}

	private static PreferencesRow _row;

	public synchronized static PreferencesRow get() {
		if (_row == null) {
			_row = load();
		}
		return _row;
	}

	private static PreferencesRow load() {
		List<PreferencesRow> rows = DatabaseAccess.loadAll(PreferencesRow.class);
		int count = CommonUtils.sizeOf(rows);
		// More than one row breaks the single-row rule, so loading fails with the count instead of
		// picking one.
		if (count > 1) {
			throw new UnexpectedException(count);
		}
		if (count == 0) {
			PreferencesRow row = new PreferencesRow();
			row.save();
			rows.add(row);
		}
		return CommonUtils.firstOrNull(rows);
	}
}
