package com.jalnetor.editor.text;

import android.text.Editable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.CharacterStyle;

import com.jalnetor.commons.text.SpanRecord;
import com.jalnetor.commons.utils.CommonUtils;
import com.jalnetor.editor.MyEditText;
import com.jalnetor.editor.spans.SpanUtils;

import java.util.List;

/**
 * The editor's text as the watcher and the undo controller see it: reading, replacing and the
 * formatting spans of a range.
 */
public class EditorView {
	private MyEditText editText;

	public EditorView(MyEditText editText) {
		this.editText = editText;
	}

	public MyEditText getEditText() {
		return editText;
	}

	public Editable getText() {
		return editText.getText();
	}

	public void addTextChangedListener(TextWatcher watcher) {
		editText.addTextChangedListener(watcher);
	}

	/**
	 * Replaces start..end with text and puts the cursor after it.
	 */
	public void replace(int start, int end, CharSequence text) {
		getText().replace(start, end, text);
		// The cursor lands after the inserted text: replace(2, 5, "xy") leaves it at 4.
		editText.setSelection(start + text.length());
	}

	/**
	 * Formatting spans touching start..end with their current places; composing spans of the
	 * keyboard are left out. getSpans(start, end) would leave out a span that only touches the
	 * range at one end, which then grows over text put back there.
	 */
	public static List<SpanRecord> recordSpans(Spanned text, int start, int end) {
		List<SpanRecord> records = CommonUtils.newArrayList();
		// The whole text is scanned and then filtered by range.
		for (CharacterStyle span : text.getSpans(0, text.length(), CharacterStyle.class)) {
			int flags = text.getSpanFlags(span);
			// Touching counts: for the range 3..5, spans at 0..3 and 5..9 are both kept.
			if (SpanUtils.isExclusive(flags) || text.getSpanEnd(span) < start || text.getSpanStart(span) > end)
				continue;
			SpanRecord record = new SpanRecord();
			record.span = span;
			// This is the place before the edit, which is where restoreSpans puts the span back.
			record.start = text.getSpanStart(span);
			record.end = text.getSpanEnd(span);
			record.flags = flags;
			records.add(record);
		}
		return records;
	}

	/**
	 * Puts each recorded span back at its recorded place.
	 */
	public void restoreSpans(List<SpanRecord> records) {
		if (records == null)
			return;
		Editable text = getText();
		for (SpanRecord record : records) {
			// A record that ends past the text is dropped, so setSpan does not throw. Setting a
			// span already in the text moves it.
			if (record.end <= text.length())
				text.setSpan(record.span, record.start, record.end, record.flags);
		}
	}
}
