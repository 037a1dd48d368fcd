/*
 * Bundles a cursor position with one change and its span records.
 */
package com.jalnetor.editor.history;

import com.jalnetor.commons.text.SpanRecord;

import java.util.List;

class Snapshot {
	public int cursor;
	public Change change;
	public List<SpanRecord> items;
}
