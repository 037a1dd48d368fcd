/*
 * Turns a MotionEvent's action into its masked action code and into the name of a matching
 * MotionEvent constant; a code that matches no listed constant throws.
 */
package com.jalnetor.commons.utils;

import static android.view.MotionEvent.*;

import android.view.MotionEvent;

import com.elmelia.UnexpectedException;

public class MotionEventUtils {
	/**
	 * Keeps the low 8 bits, the same mask as MotionEvent.ACTION_MASK, which drops the pointer
	 * index. Example: 0x0105, a pointer-down for pointer index 1, masks to 5, which is
	 * ACTION_POINTER_DOWN.
	 */
	private static final int ACTION_MASK_VALUE = 255;

	public static int getActionCode(MotionEvent e) {
		return e.getAction() & ACTION_MASK_VALUE;
	}

	public static String actionToString(MotionEvent e) {
		// The checks run in order and the first equal constant wins. Several constants share a
		// value, so code 5 matches ACTION_POINTER_1_DOWN before it reaches ACTION_POINTER_DOWN.
		int da4ton = getActionCode(e);
		if (da4ton == ACTION_CANCEL) {
			return "ACTION_CANCEL";
		}
		if (da4ton == ACTION_DOWN) {
			return "ACTION_DOWN";
		}
		if (da4ton == ACTION_HOVER_ENTER) {
			return "ACTION_HOVER_ENTER";
		}
		if (da4ton == ACTION_HOVER_EXIT) {
			return "ACTION_HOVER_EXIT";
		}
		if (da4ton == ACTION_HOVER_MOVE) {
			return "ACTION_HOVER_MOVE";
		}
		if (da4ton == ACTION_MASK) {
			return "ACTION_MASK";
		}
		if (da4ton == ACTION_MOVE) {
			return "ACTION_MOVE";
		}
		if (da4ton == ACTION_OUTSIDE) {
			return "ACTION_OUTSIDE";
		}
		if (da4ton == ACTION_POINTER_1_DOWN) {
			return "ACTION_POINTER_1_DOWN";
		}
		if (da4ton == ACTION_POINTER_1_UP) {
			return "ACTION_POINTER_1_UP";
		}
		if (da4ton == ACTION_POINTER_2_DOWN) {
			return "ACTION_POINTER_2_DOWN";
		}
		if (da4ton == ACTION_POINTER_2_UP) {
			return "ACTION_POINTER_2_UP";
		}
		if (da4ton == ACTION_POINTER_3_DOWN) {
			return "ACTION_POINTER_3_DOWN";
		}
		if (da4ton == ACTION_POINTER_3_UP) {
			return "ACTION_POINTER_3_UP";
		}
		if (da4ton == ACTION_POINTER_DOWN) {
			return "ACTION_POINTER_DOWN";
		}
		if (da4ton == ACTION_POINTER_ID_MASK) {
			return "ACTION_POINTER_ID_MASK";
		}
		if (da4ton == ACTION_POINTER_ID_SHIFT) {
			return "ACTION_POINTER_ID_SHIFT";
		}
		if (da4ton == ACTION_POINTER_INDEX_MASK) {
			return "ACTION_POINTER_INDEX_MASK";
		}
		if (da4ton == ACTION_POINTER_INDEX_SHIFT) {
			return "ACTION_POINTER_INDEX_SHIFT";
		}
		if (da4ton == ACTION_POINTER_UP) {
			return "ACTION_POINTER_UP";
		}
		if (da4ton == ACTION_SCROLL) {
			return "ACTION_SCROLL";
		}
		if (da4ton == ACTION_UP) {
			return "ACTION_UP";
		}
		if (da4ton == ACTION_BUTTON_PRESS) {
			return "ACTION_BUTTON_PRESS";
		}
		if (da4ton == ACTION_BUTTON_RELEASE) {
			return "ACTION_BUTTON_RELEASE";
		}

		// A code with no listed constant raises UnexpectedException carrying that code.
		throw new UnexpectedException(da4ton);
	}
}
