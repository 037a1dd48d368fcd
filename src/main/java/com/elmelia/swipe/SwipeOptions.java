/*
 * Mutable swipe settings held in public fields; the select handler reads active to switch itself
 * on and enabled to choose which edge it measures from.
 */
package com.elmelia.swipe;

public class SwipeOptions {
	public static final int ACTION_START = 1;
	public static final int ACTION_MOVE = 2;
	public static final int ACTION_END = 3;

	public boolean enabled = true;

	public boolean active;
	public boolean fromLeft;
	public float offset;
	public float velocity;
	public int swipeRange;

	public int leftId = -1;
	public int rightId = -1;
	public String label;
}
