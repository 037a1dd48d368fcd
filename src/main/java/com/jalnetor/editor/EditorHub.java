/*
 * Builds and holds the pieces of one editor: a view wrapper, a text watcher and an undo
 * controller, plus an event bus they can reach through the hub. create wires them in a fixed
 * order, and both the watcher and the controller get a back-reference to the hub. Lookups through
 * resolve go to an ActivityEventHub that each hub creates for itself.
 */
package com.jalnetor.editor;

import com.jalnetor.editor.history.EditHistory;
import com.jalnetor.editor.history.EditorController;
import com.jalnetor.editor.history.RingEditHistory;
import com.jalnetor.editor.text.EditorTextWatcher;
import com.jalnetor.editor.text.EditorView;
import com.elmelia.ActivityEventHub;
import com.elmelia.eventing.EventBus;

public class EditorHub {
	private EventBus eventBus = new ActivityEventHub();
	private EditorController listener;
	private EditorView editorView;
	private EditorTextWatcher textWatcher;
	/**
	 * Only stored and returned here, and it starts as false.
	 */
	private boolean enabled;

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean getEnabled() {
		return enabled;
	}

	/**
	 * Hands the type straight to the event bus.
	 */
	public <T> T resolve(Class<T> clss) {
		return eventBus.get(clss);
	}

	public EventBus getEventBus() {
		return eventBus;
	}

	public EditorController getListener() {
		return listener;
	}

	public void setListener(EditorController listener) {
		this.listener = listener;
	}

	/**
	 * The watcher gets the hub before the controller exists, so getListener returns null until the
	 * last setter runs. The hub is complete only when this method returns.
	 */
	public static EditorHub create(MyEditText view, int capacityInKb) {
		EditorHub hub = new EditorHub();

		EditorView editorView = new EditorView(view);
		hub.setEditorView(editorView);

		EditorTextWatcher textWatcher = new EditorTextWatcher(editorView);
		textWatcher.setHub(hub);
		hub.setTextWatcher(textWatcher);

		// Two separate RingEditHistory instances are built with the same capacity, one passed as
		// history and one as buffer.
		EditHistory history = createStyle(capacityInKb);
		EditHistory buffer = createStyle(capacityInKb);
		EditorController undoListener = new EditorController(editorView, history, buffer);
		undoListener.setHub(hub);
		hub.setListener(undoListener);
		return hub;
	}

	private void setEditorView(EditorView editorView) {
		this.editorView = editorView;
	}

	private void setTextWatcher(EditorTextWatcher watcher) {
		textWatcher = watcher;
	}

	private static EditHistory createStyle(int capacityInKb) {
		return new RingEditHistory(capacityInKb);
	}

	public EditorTextWatcher getTextWatcher() {
		return textWatcher;
	}

	public EditorView getEditorView() {
		return editorView;
	}
}
