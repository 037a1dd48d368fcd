/*
 * Start point and current X of one horizontal swipe; the direction checks compare current X with
 * start X.
 */
package com.elmelia.swipe;

public class SwipeEvent {
	public float startX;
	public float startY;
	public float currentX;

	public boolean isRightward() {
		// Both direction checks are false when currentX equals startX.
		return currentX > this.startX;
	}

	public boolean isLeftward() {
		return currentX < this.startX;
	}

}
