/*
 * Stack of changes: push adds, peek reads and pop drops the newest.
 */
package com.jalnetor.editor.history;

public interface EditHistory {
	boolean canUndo();
	Change peek();
	void pop();
	void push(Change h);
	void clear();
}
