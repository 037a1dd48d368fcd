/*
 * Detects horizontal swipes from raw screen coordinates and reports their start, each move and
 * their end to the SwipeListener taken from the event bus. Each down records the first pointer and
 * creates a new SwipeEvent. A move becomes a swipe only once the horizontal distance passes twice
 * the touch slop; after that, every move is forwarded until an up, a pointer up or a cancel ends
 * the swipe. A change in the first pointer stops tracking until the next down.
 */
package com.elmelia.swipe;

import android.support.v4.view.MotionEventCompat;
import android.view.MotionEvent;

import com.jalnetor.commons.utils.CommonUtils;
import com.elmelia.eventing.EventBus;
import com.elmelia.swipe.obsolete.TouchHandler;

public class TouchSwipeHandler implements TouchHandler {
	public static final int DIRECTION_LEFT = 1;
	public static final int DIRECTION_RIGHT = 2;
	private boolean swiping;
	private boolean tracking;
	private int pointerId;
	private SwipeEvent event;
	/**
	 * The touch slop is doubled, so small drift during a tap does not start a swipe.
	 */
	private float slop = CommonUtils.getTouchSlop() * 2.0f;
	private EventBus bus;

	public TouchSwipeHandler(EventBus bus) {
		this.bus = bus;
		tracking = true;
	}

	@Override
	public Object onTouch(MotionEvent e) {
		int action = MotionEventCompat.getActionMasked(e);

		if (action == MotionEvent.ACTION_DOWN) {
			pointerId = MotionEventCompat.getPointerId(e, 0);
			tracking = true;
			swiping = false;
		}

		// If the pointer at index 0 is no longer the recorded one, the gesture is dropped and each
		// later event returns false until a new down resets tracking.
		if (MotionEventCompat.getPointerId(e, 0) != pointerId) {
			tracking = false;
		}

		if (!tracking) {
			return false;
		}

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			return onTouchDown(e);
		case MotionEvent.ACTION_MOVE:
			return onTouchMove(e);
		case MotionEvent.ACTION_CANCEL:
			return onTouchCancel(e);
		case MotionEvent.ACTION_UP:
		// A secondary pointer lifting ends the swipe in the same way as the final up.
		case MotionEvent.ACTION_POINTER_UP:
			return onTouchUp(e);
		}

		// Other actions, such as a second pointer going down, return whether a swipe is under way.
		return swiping;
	}

	private Object onTouchCancel(MotionEvent e) {
		if (!swiping) {
			return false;
		} else {
			swiping = false;
			fireEnd();
			return true;
		}
	}

	private Object onTouchDown(MotionEvent e) {
		swiping = false;
		event = new SwipeEvent();
		event.startX = rawX(e);
		event.startY = rawY(e);
		// Returns false, so a down alone never claims the gesture; only a move past the slop does.
		return false;
	}

	private Object onTouchMove(MotionEvent e) {
		event.currentX = rawX(e);
		float dx = event.currentX - event.startX;

		// Example: slop 16, start 100 and current 118 give dx 18 > 16, so start and then the first
		// move fire on the same event; a leftward drag also counts, because the absolute value is
		// used.
		if (!swiping && absValue(dx) > slop) {
			swiping = true;
			fireStart();
		}

		if (swiping) {
			fireMove();
		}

		// Once started, swiping stays true even if the pointer comes back inside the slop.
		return swiping;
	}

	private Object onTouchUp(MotionEvent e) {
		if (!swiping) {
			return false;
		} else {
			swiping = false;
			fireEnd();
			return true;
		}
	}

	private float absValue(float value) {
		return Math.abs(value);
	}

	private float rawX(MotionEvent e) {
		return e.getRawX();
	}

	private float rawY(MotionEvent e) {
		return e.getRawY();
	}

	private void fireStart() {
		getListener().onSwipeStart(event);
	}

	private void fireMove() {
		getListener().onSwipeMove(event);
	}

	private void fireEnd() {
		getListener().onSwipeEnd(event);
	}

	private SwipeListener getListener() {
		return bus.get(SwipeListener.class);
	}

}
