/*
 * Callback for a tap on a SuggestionSpan, with the widget and the motion event.
 */
package com.jalnetor.speller;

import android.view.MotionEvent;
import android.view.View;

public interface SuggestionClickListener {
	void onSuggestionClick(View widget, SuggestionSpan span, MotionEvent event);
}
