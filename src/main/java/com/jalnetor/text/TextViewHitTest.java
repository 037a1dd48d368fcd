/*
 * Maps a point in a TextView's own coordinates to a character offset in its text layout, and
 * returns -1 while no layout exists yet. Each coordinate is moved past the padding, clamped inside
 * the text area, and then shifted by the scroll position.
 */
package com.jalnetor.text;

import android.widget.TextView;

public class TextViewHitTest {

	public static int getOffsetAt(TextView textView, float x, float y) {
		if (textView.getLayout() == null)
			return -1;
		int line = getLineAt(textView, y);
		return getOffsetInLine(textView, line, x);
	}

	public static int getLineAt(TextView textView, float y) {
		y = clampToVertical(textView, y);
		return textView.getLayout().getLineForVertical((int) y);
	}

	private static int getOffsetInLine(TextView textView, int line, float x) {
		x = clampToHorizontal(textView, x);
		return textView.getLayout().getOffsetForHorizontal(line, x);
	}

	// Converts a view coordinate into a layout coordinate inside the padded, scrolled text area
	private static float clampToVertical(TextView textView, float y) {
		y = Math.max(0, y - textView.getTotalPaddingTop());
		// For example, with a height of 100 and a bottom padding of 10, y is capped at 89, the
		// last pixel row inside the text area.
		y = Math.min(textView.getHeight() - textView.getTotalPaddingBottom() - 1, y);
		return y + textView.getScrollY();
	}

	private static float clampToHorizontal(TextView textView, float x) {
		x = Math.max(0, x - textView.getTotalPaddingLeft());
		x = Math.min(textView.getWidth() - textView.getTotalPaddingRight() - 1, x);
		return x + textView.getScrollX();
	}

}
