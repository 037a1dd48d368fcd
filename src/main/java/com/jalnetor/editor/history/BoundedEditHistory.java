/*
 * Keeps the newest changes in a list capped at the given limit, dropping the oldest on overflow.
 * Peek and pop act on the newest entry and need canUndo to be true first, or the list index is -1.
 */
package com.jalnetor.editor.history;

import java.util.ArrayList;
import java.util.List;

public class BoundedEditHistory implements EditHistory {
	private int limit;
	private ArrayList<Change> entries = new ArrayList<Change>();

	public BoundedEditHistory(int limit) {
		this.limit = limit;
	}

	@Override
	public void push(Change h) {
		entries.add(h);
		// With limit 3 and four pushes, the first change is removed and the last three stay.
		while (entries.size() > limit)
			entries.remove(0);
	}

	@Override
	public void clear() {
		entries.clear();
	}

	@Override
	public boolean canUndo() {
		return entries.size() != 0;
	}

	@Override
	public Change peek() {
		return last(entries);
	}

	@Override
	public void pop() {
		removeLast(entries);
	}

	private <T> T last(List<T> list) {
		return list.get(lastIndex(list));
	}

	private <T> int lastIndex(List<T> list) {
		return list.size() - 1;
	}

	private <T> T removeLast(List<T> list) {
		return list.remove(lastIndex(list));
	}
}
