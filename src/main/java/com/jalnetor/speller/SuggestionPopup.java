/*
 * Links the spell-check marks in an EditText to a popup list of replacements. A touch listener
 * maps each touch to a text offset and, on finger-up over a SuggestionSpan, calls that span's
 * onTap. A SuggestionClickListener subscribed through EventHub on this instance's EventBus2 then
 * shows the popup once the activity is active. Choosing an entry replaces the marked text, removes
 * the span and closes the popup. Only one popup exists at a time.
 */
package com.jalnetor.speller;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Layout;
import android.text.Spannable;
import android.text.TextPaint;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalnetor.R;
import com.jalnetor.activity.MyActivity;
import com.jalnetor.commons.events.EventHub;
import com.jalnetor.commons.ioc.ServiceLocator;
import com.elmelia.eventing.EventBus2;

public class SuggestionPopup {

	MyActivity activity;
	EditText editText;
	PopupWindow popupWindow;

	private LayoutInflater inflater;
	private WindowManager windowManager;
	private View itemView;
	private EventBus2 eventBus = new EventBus2();
	private EventHub subscriber;
	private SpellCheckController controller;

	public SuggestionPopup(MyActivity activity, EditText editText, SpellCheckController controller) {
		this.activity = activity;
		this.editText = editText;
		this.controller = controller;

		this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
		// One list row is inflated and measured once, only to supply the row height for
		// calcPopupHeight and the TextPaint for width measurement.
		this.itemView = inflater.inflate(R.layout.speller_suggestions_list_item, null);
		itemView.measure(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		subscriber = ServiceLocator.get(EventHub.class);

		attachTouchListener();
		subscribeToSpanClicks();
	}

	private void attachTouchListener() {
		editText.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				handleTouch((TextView) v, event);
				// Returning false lets the EditText still handle the touch itself, for example by
				// moving the cursor.
				return false;
			}
		});
	}

	private void subscribeToSpanClicks() {
		subscriber.subscribe(eventBus, new SuggestionClickListener() {
			@Override
			public void onSuggestionClick(View widget, final SuggestionSpan span, final MotionEvent event) {
				activity.runWhenActive(new Runnable() {
					@Override
					public void run() {
						onSpanTapped(span, event);
					}
				});
			}
		});
	}

	private void onSpanTapped(SuggestionSpan span, MotionEvent event) {
		Suggestion suggestion = span.getSuggestion();
		showPopup(span, suggestion, event);
	}

	protected void handleTouch(TextView view, MotionEvent event) {
		Spannable buffer = view.getEditableText();

		// get action of touch
		int action = event.getAction();

		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
			int x = (int) event.getX();
			int y = (int) event.getY();

			// Converts view coordinates into layout coordinates. For example, a touch at x 120
			// with left padding 16 and scrollX 40 gives x 144.
			x -= view.getTotalPaddingLeft();
			y -= view.getTotalPaddingTop();

			x += view.getScrollX();
			y += view.getScrollY();

			Layout layout = view.getLayout();
			int line = layout.getLineForVertical(y);
			int off = layout.getOffsetForHorizontal(line, x);
			int bot = layout.getLineBottom(line);

			// getLineForVertical picks the last line for any point below the text, so a tap in the
			// empty space below it is ignored here.
			if (bot < y)
				return;

			SuggestionSpan[] spans = buffer.getSpans(off, off, SuggestionSpan.class);

			if (spans.length == 0)
				return;

			// ignore events, which are not UP
			if (action != MotionEvent.ACTION_UP)
				return;

			// When spans overlap, only the first one returned is tapped.
			spans[0].onTap(view, event);
		}
	}

	private void showPopup(final SuggestionSpan span, final Suggestion suggestion, final MotionEvent event) {
		if (popupWindow != null)
			popupWindow.dismiss();

		View popup = inflater.inflate(R.layout.speller_suggestions, null);

		// The popup starts at 50 by 50 and is switched to wrap its content straight away; its
		// width is set again after it is shown.
		popupWindow = new PopupWindow(popup, 50, 50);
		popupWindow.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
		popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		// The popup is focusable so that the list gets key events, and touching outside it
		// dismisses it.
		popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);

		Drawable bg = getActivity().getResources().getDrawable(android.R.drawable.alert_light_frame);
		popupWindow.setBackgroundDrawable(bg);

		ListView suggestions = (ListView) popup.findViewById(R.id.list);
		SuggestionAdapter adapter = new SuggestionAdapter(getActivity(), suggestion.suggestions);
		suggestions.setAdapter(adapter);

		suggestions.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> a, View v, int position, long id) {
				applySuggestion(span, suggestion, position);
			}
		});

		// dismiss the popup window on the back key
		editText.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean r = false;

				if (keyCode == KeyEvent.KEYCODE_BACK) {
					popupWindow.dismiss();
					r = true;
				}

				return r;
			}
		});

		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// The back-key listener exists only while a popup is open, so the back key works
				// normally again once it closes.
				editText.setOnKeyListener(null);
			}
		});

		float y = event.getY();
		float x = event.getX();
		float trueY = event.getRawY();

		int xoff = (int) x;
		// showAsDropDown places the popup below the bottom of editText, so this offset moves it up
		// to the touch point. With height 800 and touch y 300, yoff is -500.
		int yoff = (editText.getHeight() - (int) y) * -1;

		// in the lower half of the screen the popup opens above the touch point
		if (trueY > getScreenHeight() / 2) {
			// Despite its name, w holds the estimated popup height, so the popup's bottom edge
			// ends up at the touch point.
			int w = calcPopupHeight(suggestion.suggestions.length, bg, 2);
			yoff = yoff - w;
		} else {
			yoff = yoff + 10;
		}

		popupWindow.showAsDropDown(editText, xoff, yoff);

		TextView textView;
		textView = (TextView) itemView.findViewById(R.id.text);
		TextPaint paint = textView.getPaint();

		// The width is applied after showing, because setParentWidth needs the shown popup's
		// parent chain to reach its window.
		int w = measureWidth(suggestion.suggestions, bg, paint);

		setParentWidth(popup, w);
	}

	/**
	 * For example, a background of minimum height 20, rows of 40, a gap of 2 and 3 suggestions
	 * give 20 + 42 × 3 = 146.
	 */
	private int calcPopupHeight(int suggestionsCount, Drawable bg, int gap) {
		int H_bg = bg.getMinimumHeight();
		int H_items = (itemView.getMeasuredHeight() + gap) * suggestionsCount;
		return H_bg + H_items;
	}

	protected void applySuggestion(SuggestionSpan span, Suggestion suggestion, int position) {
		Editable text = editText.getText();
		// The span's current bounds are used, so edits made before the span still leave the right
		// word to be replaced.
		int start = text.getSpanStart(span);
		int end = text.getSpanEnd(span);

		text.replace(start, end, suggestion.suggestions[position]);
		text.removeSpan(span);

		popupWindow.dismiss();
	}

	private int getScreenHeight() {
		Display display = windowManager.getDefaultDisplay();
		int height = display.getHeight();
		return height;
	}

	/**
	 * Walks up the parents to the first view that has WindowManager.LayoutParams, sets its width
	 * and FLAG_NOT_TOUCH_MODAL so touches outside go to the windows behind, then updates the
	 * layout. It throws if the root is reached first or if more than 50 parents are climbed.
	 */
	private void setParentWidth(View view, int w) {
		int n = 0;

		while (true) {
			View parent = (View) view.getParent();
			if (parent == null)
				throw new RuntimeException("Can't find expected parent view.");

			if (parent.getLayoutParams() instanceof WindowManager.LayoutParams) {
				WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) parent.getLayoutParams();
				layoutParams.width = w;
				layoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
				windowManager.updateViewLayout(parent, layoutParams);
				break;
			}

			n++;
			if (n > 50)
				throw new RuntimeException("Endless loop check failed");

			view = parent;
		}
	}

	private int measureWidth(String[] suggestions, Drawable bg, TextPaint paint) {
		int maxWidth = maxTextWidth(suggestions, paint);
		// For example, texts 80 and 120 wide with a background of minimum width 30 give 150; an
		// empty array gives -1 + 30.
		return maxWidth + bg.getMinimumWidth();
	}

	private int maxTextWidth(String[] suggestions, TextPaint paint) {
		int maxWidth = -1;
		for (String suggestion : suggestions) {
			int width = (int) paint.measureText(suggestion);
			maxWidth = Math.max(maxWidth, width);
		}

		return maxWidth;
	}

	protected Activity getActivity() {
		return activity;
	}

	/**
	 * Runs a new full check; any earlier marks are cleared by runSpellCheck.
	 */
	public void recheck() {
		controller.runSpellCheck();
	}

}
