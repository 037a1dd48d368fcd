/*
 * Logging helpers that write cursor rows, entity values and objects' public fields through
 * Track.me under the SystemOut tag, either on one line or as one line per column after a
 * separator. forEachRow queries a content Uri for every column and hands each row to a
 * RowCallback. queryAll combines it with the vertical dump, sorted by idColumn.
 */
package com.elmelia.cursor;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Entity;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;

import com.jalnetor.commons.diagnostic.Track;
import com.jalnetor.commons.utils.CommonUtils;
import com.jalnetor.reflection.FieldAccess;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

public class CursorUtils {

	/**
	 * Public and mutable; queryAll reads it on each call to build its sort order.
	 */
	public static String idColumn = "_id";
	
	public static void dump(Cursor c) {
		dump(c, false);
	}

	public static void dump(Cursor c, boolean vertical) {
		int n = c.getColumnCount();
		if (vertical) {
			Track.me("SystemOut", "");
			Track.me("SystemOut", "---");
			for (int i = 0; i < n; i++) {
				Track.me("SystemOut", "%s: %s", c.getColumnName(i), readColumn(c, i));
			}
		} else {
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < n; i++) {
				// Each column adds a trailing separator, so _id=1 and title=x log as "_id: 1,
				// title: x, " with the last comma kept.
				sb.append(String.format("%s: %s, ", c.getColumnName(i), readColumn(c, i)));
			}
			Track.me("SystemOut", "%s", sb.toString());
		}
	}

	// Returns the error message when the column can't be read.
	private static String readColumn(Cursor c, int i) {
		String result;
		try {
			result = c.getString(i);
		} catch (SQLiteException e) {
			result = e.getMessage();
		}
		return result;
	}

	public static void dumpEntity(Entity e) {
		ContentValues v = e.getEntityValues();
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, Object> m : v.valueSet()) {
			sb.append(String.format("%s: %s, ", m.getKey(), m.getValue()));
		}
		Track.me("SystemOut", "%s", sb.toString());
	}

	public static void queryAll(Uri uri) throws Exception {
		forEachRow(uri, ascending(idColumn), new RowCallback() {
			@Override
			public void onRow(Cursor c) {
				dump(c, true);
			}
		});
	}

	public static void forEachRow(Uri uri, String sortOrder, RowCallback callback) throws Exception {
		ContentResolver r = CommonUtils.getContentResolver2();
		Cursor c = r.query(uri, null, null, null, sortOrder);
		// A null cursor from the resolver ends the walk with no callbacks and nothing to close.
		if (c == null) {
			return;
		}
		try {
			// An empty result makes moveToFirst false, so the callback never runs; the callback
			// gets the same cursor moved to each row and must not keep it, since finally closes it
			// even when the callback throws.
			boolean ok = c.moveToFirst();
			while (ok) {
				callback.onRow(c);
				ok = c.moveToNext();
			}
		} finally {
			c.close();
		}
	}

	public static String ascending(String columnName) {
		// For example, ascending("_id") gives "_id ASC".
		return columnName + " ASC";
	}

	public static String join(String format, String ids) {
		return CommonUtils.concat(format, ids);
	}

	public static String joinValues(String separator, String format) {
		return CommonUtils.removeSuffix(separator, format);
	}

	public static void dumpRows(List<?> rows) {
		Track.me("SystemOut", "Rows:");
		dumpRows(rows, false);
	}

	public static void dumpRows(List<?> rows, boolean vertical) {
		for (Object row : rows) {
			dumpObject(row, vertical);
		}
	}

	public static void dumpObject(Object row, boolean vertical) {

		// getFields lists only public fields, inherited ones included, in no fixed order; a null
		// row fails here with a NullPointerException.
		Field[] fields = row.getClass().getFields();

		if (vertical) {
			Track.me("SystemOut", "");
			Track.me("SystemOut", "---");
			for (Field field : fields) {
				Track.me("SystemOut", "%s: %s", field.getName(), FieldAccess.get(row, field));
			}
		} else {
			StringBuilder sb = new StringBuilder();
			for (Field field : fields) {
				sb.append(String.format("%s: %s, ", field.getName(), FieldAccess.get(row, field)));
			}
			Track.me("SystemOut", "%s", sb.toString());
		}
	}
}
