/*
 * Turns touches that begin near one edge of the view into a stream of select updates, sent to the
 * SelectListener fetched from the event bus. A down inside the threshold starts a fresh
 * SelectEvent and sets handling. Each move and the up then overwrite the end point and republish
 * that same object. An up or cancel marks the event ended and publishes it once more. The options
 * gate the handler: active switches it on, and enabled chooses whether the distance is measured
 * from the left edge or the right edge.
 */
package com.elmelia.swipe;

import android.view.MotionEvent;
import android.view.View;

import com.jalnetor.commons.utils.CommonUtils;
import com.jalnetor.commons.utils.MotionEventUtils;
import com.elmelia.eventing.EventBus;
import com.elmelia.swipe.obsolete.TouchHandler;

public class SelectSwipeHandler implements TouchHandler {
	/**
	 * Non-null from construction, so a cancel before any down still has an event to finish.
	 */
	private SelectEvent event;
	private View view;
	private boolean handling;
	private int threshold;
	private SwipeOptions options;
	private EventBus bus;

	public SelectSwipeHandler(MyLinearLayout view, SwipeOptions options, int touch, EventBus bus) {
		this.event = new SelectEvent();
		this.view = view;
		this.options = options;
		this.threshold = touch;
		this.bus = bus;
	}

	public void setThreshold(int threshold) {
		// Stored as an absolute value, while the constructor keeps the given value unchanged.
		this.threshold = Math.abs(threshold);
	}

	@Override
	public Object onTouch(MotionEvent e) {
		CommonUtils.logDebug("[swipe-to-select] onTouch, %s, _handling = %s", MotionEventUtils.actionToString(e), handling);
		// Any action other than these four, such as a second pointer going down, returns null.
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			return onTouchDown(e);
		case MotionEvent.ACTION_UP:
			return onTouchUp(e);
		case MotionEvent.ACTION_MOVE:
			return onTouchMove(e);
		case MotionEvent.ACTION_CANCEL:
			return onTouchCancel(e);
		}
		return null;
	}

	private Object onTouchDown(MotionEvent e) {
		// Returns null while inactive but false for a touch outside the edge band, so the two
		// cases give different results.
		if (isInactive()) {
			return null;
		}

		// Example: width 300, threshold 40, enabled false and x 280 give 300 − 280 = 20, which is
		// within 40, so a selection starts; with enabled true the same touch measures 280 and is
		// ignored.
		if (horizontalPosition(e, this.view) > this.threshold) {
			// ignore the touch event
			return false;
		}

		// A new object per gesture, so a reference kept from an earlier selection is not changed
		// by this drag.
		event = new SelectEvent();
		event.startX = rawX(e);
		event.startY = rawY(e);
		handling = true;
		// The first publish carries an end point equal to the start point.
		publish(e);
		return true;
	}

	private Object onTouchMove(MotionEvent e) {
		if (!handling) {
			return null;
		}
		publish(e);
		return true;
	}

	private Object onTouchUp(MotionEvent e) {
		if (!handling) {
			return null;
		}
		// The release position is published first, then finish sends the same event again with
		// ended set, so the listener gets two calls on release.
		publish(e);
		finish();
		return true;
	}

	private Object onTouchCancel(MotionEvent e) {
		// Runs even when no selection is in progress, so the listener still receives the current
		// event marked ended.
		finish();
		return false;
	}

	private float horizontalPosition(MotionEvent event, View view) {
		// When enabled is true, the distance is x from the left edge; when false, it is the
		// distance from the right edge.
		return options.enabled ? event.getX() : view.getWidth() - event.getX();
	}

	private void publish(MotionEvent e) {
		event.endX = rawX(e);
		event.endY = rawY(e);
		CommonUtils.logDebug("SwipingToSelect, start,  x = %s, y = %s", event.startX, event.startY);
		CommonUtils.logDebug("SwipingToSelect,   end, x = %s, y = %s", event.endX, event.endY);
		// The listener is looked up from the bus on every publish rather than stored.
		getListener().onSelect(event);
	}

	private boolean isInactive() {
		return !isActive();
	}

	private boolean isActive() {
		return options.active;
	}

	private void finish() {
		event.ended = true;
		// Clearing handling makes later moves and ups return null until the next accepted down.
		handling = false;
		getListener().onSelect(event);
	}

	private float rawX(MotionEvent e) {
		return CommonUtils.getLocationWithEvent(view, e)[0];
	}

	private float rawY(MotionEvent e) {
		return CommonUtils.getLocationWithEvent(view, e)[1];
	}

	private SelectListener getListener() {
		return bus.get(SelectListener.class);
	}
}
