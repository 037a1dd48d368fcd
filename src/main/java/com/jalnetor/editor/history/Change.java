/*
 * Records one edit as a start-end range with its text, nested child changes (list created on first
 * addChild) and span records.
 */
package com.jalnetor.editor.history;

import com.jalnetor.commons.text.SpanRecord;
import com.jalnetor.commons.utils.CommonUtils;

import java.util.List;

public class Change {
	public int start;
	public int end;
	public CharSequence text;
	public List<Change> children;
	public List<SpanRecord> extras;

	public void addChild(Change child) {
		if (children == null)
			children = CommonUtils.newArrayList();
		children.add(child);
	}
}
