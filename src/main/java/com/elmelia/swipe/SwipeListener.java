/*
 * Callbacks for the start, each move and the end of a horizontal swipe.
 */
package com.elmelia.swipe;

public interface SwipeListener {
	void onSwipeMove(SwipeEvent event);

	void onSwipeEnd(SwipeEvent event);

	void onSwipeStart(SwipeEvent event);
}
