/*
 * Routes each touch gesture on a MyLinearLayout to one of several TouchHandlers. The intercept
 * listener offers every event to the handlers in the order they were added, and the first one that
 * returns true becomes the selected handler. From then on the layout's touch listener sends events
 * only to that handler. The selection is cleared on a new ACTION_DOWN, on ACTION_CANCEL, or when
 * the handler returns false.
 */
package com.elmelia.swipe;

import android.view.MotionEvent;
import android.view.View;

import com.jalnetor.commons.utils.CommonUtils;
import com.elmelia.swipe.obsolete.InterceptTouchListener;
import com.elmelia.swipe.obsolete.TouchHandler;

import java.util.List;

public class CombinedTouchHandler {

	/**
	 * Insertion order is priority order: earlier handlers see each intercepted event first.
	 */
	List<TouchHandler> handlers = CommonUtils.newArrayList();

	public void addHandler(TouchHandler aHandler) {
		handlers.add(aHandler);
	}

	/**
	 * Set and read by both listeners. It stays null until a handler claims the gesture.
	 */
	TouchHandler selectedHandler;

	public void attach(MyLinearLayout aLayout) {
		InterceptTouchListener aOnInterceptTouchListener = new InterceptTouchListener() {
			@Override
			public boolean onInterceptTouch(MotionEvent event) {
				// A new gesture starts with no owner. Without this reset, a handler from the
				// previous gesture could keep intercepting.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					selectedHandler = null;
				}

				boolean ok = false;
				// If no handler claims the event, the previous selection (if any) is kept, so
				// interception continues for an already claimed gesture.
				for (TouchHandler handler : handlers) {
					Object isOk1 = handler.onTouch(event);
					ok = toBoolean(isOk1, false);
					if (ok) {
						selectedHandler = handler;
						break;
					}
				}

				boolean rc = false;
				if (selectedHandler != null) {
					rc = true;
					log("onInterceptTouchListener, selected handler = %s", selectedHandler);
				}

				return rc;
			}
		};

		View.OnTouchListener aOnTouchListener = new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				boolean result = false;

				if (selectedHandler != null) {
					Object isOk1 = selectedHandler.onTouch(event);
					boolean ok = toBoolean(isOk1, false);
					result = ok;

					if (!ok) {
						selectedHandler = null;
					}

					if (event.getAction() == MotionEvent.ACTION_CANCEL) {
						selectedHandler = null;
					}
				}

				return result;
			}
		};

		aLayout.setOnInterceptTouchListener(aOnInterceptTouchListener);
		aLayout.setOnTouchListener(aOnTouchListener);
	}

	/**
	 * A null result counts as defValue. A non-Boolean, non-null result throws ClassCastException
	 * from the cast.
	 */
	static boolean toBoolean(Object o, boolean defValue) {
		if (o != null) {
			return (Boolean) o;
		}
		return defValue;
	}

	private void log(String format, Object... args) {
		String message = String.format(format, args);
		CommonUtils.logDebug("[CombinedHandler] %s", message);
	}

}
