package com.elmelia.swipe.obsolete;

import android.view.MotionEvent;

/**
 * Asked by MyLinearLayout whether it takes a touch event away from its children.
 */
public interface InterceptTouchListener {
	/**
	 * True takes the event from the children; false leaves it to them.
	 */
	boolean onInterceptTouch(MotionEvent event);
}
