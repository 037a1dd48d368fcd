/*
 * Extends EditText with three hooks: selection-change callbacks to registered listeners, a record
 * of which context-menu item is running, and tap handling for spans. On a touch, the point is
 * mapped to a character offset. A ClickableSpan there is selected on press and clicked on release.
 * On release, an ImageSpan there is reported to the listener, while the touch still goes on to
 * normal EditText handling.
 */
package com.jalnetor.editor;

import android.content.Context;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.jalnetor.commons.events.IntPairListener;

import java.util.ArrayList;

public class MyEditText extends EditText {
	/**
	 * Listeners are added and never removed, and adding one twice makes it fire twice.
	 */
	private ArrayList<IntPairListener> selectionListeners = new ArrayList<IntPairListener>();
	private ImageSpanClickListener imageSpanClickListener;
	private int contextMenuItem;

	public MyEditText(Context context) {
		super(context);
	}

	public MyEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/*
	 * By default EditText doesn't send notifications about selection changes. This hook overrides this behavior.
	 */
	@Override
	protected void onSelectionChanged(int selStart, int selEnd) {
		super.onSelectionChanged(selStart, selEnd);
		// If the superclass constructor triggers this callback, the field initializer has not yet
		// run and the list is still null.
		if (selectionListeners == null) {
			return;
		}
		for (IntPairListener listener : selectionListeners) {
			listener.onChanged(selStart, selEnd);
		}
	}

	public void addSelectionListener(IntPairListener listener) {
		selectionListeners.add(listener);
	}

	@Override
	public boolean onTextContextMenuItem(int id) {
		// The id can be read through getContextMenuItem only while the super call runs. Afterwards
		// it is -1, even if the call throws. Before the first menu action it reads 0.
		contextMenuItem = id;
		try {
			return super.onTextContextMenuItem(id);
		} finally {
			contextMenuItem = -1;
		}
	}

	public int getContextMenuItem() {
		return contextMenuItem;
	}

	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		// When a link consumes the touch, EditText never sees it, so no cursor move or text
		// selection happens.
		boolean handledClick = handleTouch(this, getText(), event);
		if (handledClick) {
			return true;
		}
		return super.onTouchEvent(event);
	}

	public boolean handleTouch(TextView widget, Spannable spannable, MotionEvent event) {
		int action = event.getAction();
		// Moves, cancels and other actions go straight to EditText.
		if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_DOWN) {
			return false;
		}

		int x = (int) event.getX();
		int y = (int) event.getY();

		// Converts view coordinates to layout coordinates. For example, a touch at x=50 with left
		// padding 10 and scrollX 30 gives 50 - 10 + 30 = 70.
		x -= widget.getTotalPaddingLeft();
		y -= widget.getTotalPaddingTop();

		x += widget.getScrollX();
		y += widget.getScrollY();

		Layout layout = widget.getLayout();
		int line = layout.getLineForVertical(y);
		int off = layout.getOffsetForHorizontal(line, x);

		ClickableSpan link = getSpanAt(spannable, off, ClickableSpan.class);

		if (link != null) {
			if (action == MotionEvent.ACTION_UP) {
				link.onClick(widget);
			} else if (action == MotionEvent.ACTION_DOWN) {
				// On press, the link's text range is selected, and the press is consumed like the
				// release.
				Selection.setSelection(spannable, spannable.getSpanStart(link), spannable.getSpanEnd(link));
			}
			return true;
		}

		// Image spans react only on release, and the method still returns false, so EditText also
		// handles the tap.
		if (action != MotionEvent.ACTION_UP) {
			return false;
		}
		ImageSpan imageSpan = getSpanAt(spannable, off, ImageSpan.class);
		if (imageSpan != null) {
			notifySpanClicked(imageSpan);
		}

		return false;
	}

	private void notifySpanClicked(ImageSpan span) {
		if (imageSpanClickListener != null) {
			imageSpanClickListener.onImageSpanClicked(span);
		}
	}

	public void setOnImageSpanClickListener(ImageSpanClickListener listener) {
		imageSpanClickListener = listener;
	}

	/**
	 * getSpans(offset, offset) also returns spans that only touch the offset. The filter drops any
	 * span that ends exactly there. With a span over [3,5], a tap mapped to offset 5 does not
	 * match, but offset 4 does. If no span matches, the result is null.
	 */
	public <T> T getSpanAt(Spannable spannable, int offset, Class<T> spanClass) {
		T[] spans = spannable.getSpans(offset, offset, spanClass);
		return findFirstSpanEndingAfter(spannable, offset, spans);
	}

	private <T> T findFirstSpanEndingAfter(Spannable spannable, int offset, T[] spans) {
		for (T span : spans) {
			if (offset < getSpanMaxBound(spannable, span)) {
				return span;
			}
		}
		return null;
	}

	/**
	 * Taking the larger of start and end gives the span's far edge whatever order the two are read
	 * in.
	 */
	private <T> int getSpanMaxBound(Spannable spannable, T span) {
		return Math.max(spannable.getSpanStart(span), spannable.getSpanEnd(span));
	}
}
