/*
 * Mutable start and end screen points of one select drag, plus whether the drag has finished.
 */
package com.elmelia.swipe;

public class SelectEvent {
	public float startX;
	public float startY;
	public float endX;
	public float endY;
	public boolean ended;

	public boolean isDownward() {
		// Equal Y values count as downward, so a drag with no vertical movement is downward and
		// never upward.
		return endY >= startY;
	}

	public boolean isUpward() {
		return !isDownward();
	}
}
