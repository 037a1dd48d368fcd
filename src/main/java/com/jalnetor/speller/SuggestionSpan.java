package com.jalnetor.speller;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.view.MotionEvent;
import android.view.View;

import com.jalnetor.commons.events.EventHub;
import com.jalnetor.commons.ioc.ServiceLocator;

/**
 * Marks a misspelt word in red and underlined; a tap on it is sent to the SuggestionClickListener
 * subscribed on the event hub.
 */
public class SuggestionSpan extends CharacterStyle {
	private Suggestion suggestion;

	public SuggestionSpan(Suggestion suggestion) {
		this.suggestion = suggestion;
	}

	public Suggestion getSuggestion() {
		return suggestion;
	}

	public void onTap(View widget, MotionEvent event) {
		// The span holds no listener itself; each tap goes to whatever SuggestionClickListener is
		// subscribed on the hub at that moment.
		ServiceLocator.get(EventHub.class).dispatch(SuggestionClickListener.class).onSuggestionClick(widget, this, event);
	}

	@Override
	public void updateDrawState(TextPaint tp) {
		// Only colour and underline change, not text metrics, so the span can be added or removed
		// without changing line layout.
		tp.setColor(Color.RED);
		tp.setUnderlineText(true);
	}
}
