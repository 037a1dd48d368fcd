package com.jalnetor.editor.text;

import android.text.Editable;
import android.text.Spanned;
import android.text.TextWatcher;

import com.jalnetor.editor.EditorHub;
import com.jalnetor.editor.history.Change;

/**
 * Records every edit of the editor as a Change that undoes it, and hands it to the hub's undo
 * controller. Edits made while the hub is disabled are not recorded.
 */
public class EditorTextWatcher implements TextWatcher {
	private EditorView editorView;
	private EditorHub hub;
	private Change pending;

	public EditorTextWatcher(EditorView editorView) {
		this.editorView = editorView;
		// Registration happens here, but there is no hub until setHub, so edits before then are
		// not recorded.
		editorView.addTextChangedListener(this);
	}

	public void setHub(EditorHub hub) {
		this.hub = hub;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		// Clearing this first means a skipped edit never hands on an older pending change.
		pending = null;
		if (hub == null || !hub.getEnabled())
			return;
		// The replaced text and the spans around it, so that undo can put both back over the
		// after characters that are about to be inserted.
		Change change = new Change();
		change.start = start;
		// Replacing 2 characters at 5 with 3 gives a change over 5..8 that holds the old 2.
		change.end = start + after;
		change.text = s.subSequence(start, start + count).toString();
		change.extras = EditorView.recordSpans((Spanned) s, start, start + count);
		pending = change;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// hub is non-null here, because pending is only set when hub was.
		if (pending != null && hub.getListener() != null)
			hub.getListener().onChange(pending);
		pending = null;
	}
}
