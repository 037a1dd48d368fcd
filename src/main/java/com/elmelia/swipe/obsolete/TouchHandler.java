package com.elmelia.swipe.obsolete;

import android.view.MotionEvent;

/**
 * One gesture handler of a row layout: null when the event is not handled, else a Boolean.
 */
public interface TouchHandler {
	/**
	 * Must return null or a Boolean, never another type.
	 */
	Object onTouch(MotionEvent e);
}
