package com.jalnetor.editor.history;

/**
 * EditHistory backed by an array with ring buffer
 * behavior.
 */
public class RingEditHistory implements EditHistory {
	private int capacity;
	private Change[] buffer;
	private int head = -1;
	private int count;

	public RingEditHistory(int capacity) {
		this.capacity = capacity;
		buffer = new Change[capacity];
	}

	@Override
	public void push(Change h) {
		int index = advance();
		buffer[index] = h;
	}

	@Override
	public boolean canUndo() {
		return count > 0;
	}

	/**
	 * head starts at -1 and rises by one per push. With capacity 4, pushes land in slots 0, 1, 2,
	 * 3, 0, 1.
	 */
	private int slotIndex() {
		return head % capacity;
	}

	/**
	 * Move "head" pointer one step after {@link #push} method
	 * inserts a value into the buffer. Note that upon the first
	 * call (immediately after the buffer is first created)
	 * the method will return the {@link #head} pointer to
	 * index "zero".
	 */
	private int advance() {
		// count stops at capacity, so pops can step back at most capacity entries; older ones have
		// been overwritten.
		count = Math.min(count + 1, capacity);
		++head;
		return slotIndex();
	}

	/**
	 * Move "head" pointer one step back after {@link #pop}
	 * method removes a value from the buffer.
	 */
	private void retreat() {
		// Extra pops on an empty history leave head where it is.
		if (count == 0) {
			// Nothing left to undo.
			return;
		}
		--count;
		--head;
	}

	@Override
	public void clear() {
		// Only count is reset; the buffer and head are kept.
		count = 0;
	}

	@Override
	public Change peek() {
		return buffer[slotIndex()];
	}

	@Override
	public void pop() {
		retreat();
	}
}
