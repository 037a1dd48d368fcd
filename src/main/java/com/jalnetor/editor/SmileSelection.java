package com.jalnetor.editor;

/**
 * Remembers the one selected position of a grid; -1 while nothing is selected.
 */
public class SmileSelection {
	private int selected = -1;

	public boolean isSelected(int position) {
		return selected == position;
	}

	public void select(int position) {
		// This replaces any earlier selection; select(-1) clears it.
		selected = position;
	}
}
