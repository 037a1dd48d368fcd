package com.jalnetor.editor.history;

import com.jalnetor.editor.EditorHub;
import com.jalnetor.editor.text.EditorView;

/**
 * Undo and redo: history holds the changes that undo the last edits, buffer the changes that
 * redo what was undone. Applying a change records its own reverse on the other stack.
 */
public class EditorController {
	private EditorView editorView;
	private EditHistory history;
	private EditHistory buffer;
	private EditorHub hub;

	/**
	 * The hub comes later through setHub, and must be set before the first undo or redo.
	 */
	public EditorController(EditorView editorView, EditHistory history, EditHistory buffer) {
		this.editorView = editorView;
		this.history = history;
		this.buffer = buffer;
	}

	public void setHub(EditorHub hub) {
		this.hub = hub;
	}

	/**
	 * A new edit: it can be undone, and what was undone before can no longer be redone.
	 */
	public void onChange(Change change) {
		history.push(change);
		buffer.clear();
	}

	public boolean canUndo() {
		return history.canUndo();
	}

	public boolean canRedo() {
		return buffer.canUndo();
	}

	public void undo() {
		move(history, buffer);
	}

	public void redo() {
		move(buffer, history);
	}

	private void move(EditHistory from, EditHistory to) {
		// An empty source stack leaves both stacks unchanged.
		if (!from.canUndo())
			return;
		Change change = from.peek();
		from.pop();
		// The reverse goes onto the other stack, so redo after an undo restores the edit, and undo
		// after that reverts it again.
		to.push(apply(change));
	}

	/**
	 * Replaces the change's range with its text and puts its spans back, with the hub disabled so
	 * that the watcher does not record it; returns the change that reverses this one.
	 */
	private Change apply(Change change) {
		Change reverse = new Change();
		reverse.start = change.start;
		// The reverse covers the text about to go in. A change of 4..7 with text "ab" gives a
		// reverse of 4..6 holding the old three characters.
		reverse.end = change.start + change.text.length();
		reverse.text = editorView.getText().subSequence(change.start, change.end).toString();
		// Spans are recorded before the replace, while they still sit on the old text.
		reverse.extras = EditorView.recordSpans(editorView.getText(), change.start, change.end);

		// The previous state is put back in finally, so an enclosing disabled state stays disabled
		// and an exception does not leave recording off.
		boolean enabled = hub.getEnabled();
		hub.setEnabled(false);
		try {
			editorView.replace(change.start, change.end, change.text);
			editorView.restoreSpans(change.extras);
		} finally {
			hub.setEnabled(enabled);
		}
		return reverse;
	}
}
