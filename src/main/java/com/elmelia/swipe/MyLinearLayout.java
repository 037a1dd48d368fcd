/*
 * A LinearLayout that leaves every intercept decision to a settable listener and never intercepts
 * on its own.
 */
package com.elmelia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.elmelia.swipe.obsolete.InterceptTouchListener;

/**
 * A LinearLayout whose touch interception is decided by a listener.
 */
public class MyLinearLayout extends LinearLayout {
	private InterceptTouchListener interceptTouchListener;

	public MyLinearLayout(Context context) {
		super(context);
	}

	public MyLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnInterceptTouchListener(InterceptTouchListener listener) {
		interceptTouchListener = listener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// With no listener this returns false and touches go to the children; when the listener
		// returns true, the gesture goes to this layout's onTouchEvent instead.
		return interceptTouchListener != null && interceptTouchListener.onInterceptTouch(ev);
	}
}
