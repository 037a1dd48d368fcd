/*
 * Edits int state arrays as sets of values and applies the results to a Drawable.
 */
package com.jalnetor.commons.utils;

import android.graphics.drawable.Drawable;

public class DrawableStateUtils {

	public static boolean contains(int[] states, int state) {
		boolean found = false;

		for (int item : states) {
			if (item == state) {
				found = true;
				break;
			}
		}

		return found;
	}

	/**
	 * Returns the same array when state is already present; otherwise returns a copy one slot
	 * longer with state appended, e.g. {1,2} plus 3 gives {1,2,3}.
	 */
	public static int[] addState(int[] states, int state) {
		if (!contains(states, state)) {
			int[] newStates = new int[states.length + 1];
			for (int i = 0; i < states.length; i++)
				newStates[i] = states[i];
			newStates[newStates.length - 1] = state;
			states = newStates;
		}
		return states;
	}

	/**
	 * Drops only the first match by copying with a one-slot shift from that point on: {1,2,3}
	 * minus 2 gives {1,3}. An absent state returns the input array itself.
	 */
	public static int[] removeState(int[] states, int state) {
		if (contains(states, state)) {
			int[] newStates = new int[states.length - 1];
			boolean shift = false;
			for (int i = 0; i < newStates.length; i++) {
				if (states[i] == state)
					shift = true;
				newStates[i] = states[i + (shift ? 1 : 0)];
			}
			states = newStates;
		}
		return states;
	}

	public static void addDrawableState(Drawable drawable, int state) {
		int[] states = addState(drawable.getState(), state);
		drawable.setState(states);
	}

	public static void removeDrawableState(Drawable drawable, int state) {
		int[] states = removeState(drawable.getState(), state);
		drawable.setState(states);
	}
}
