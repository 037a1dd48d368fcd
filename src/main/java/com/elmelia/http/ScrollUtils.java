/*
 * Scrolls a ScrollView so a descendant's top, mapped into the scroll view's coordinates, lands
 * paddingTop pixels below its top edge.
 */
package com.elmelia.http;

import android.graphics.Rect;
import android.view.View;
import android.widget.ScrollView;

public class ScrollUtils {
	public static void scrollToView(final ScrollView scrollView, final View view, final int paddingTop) {
		Rect frameRect = new Rect();
		view.getDrawingRect(frameRect);
		scrollView.offsetDescendantRectToMyCoords(view, frameRect);
		int top = frameRect.top;
		scrollView.scrollTo(0, top - paddingTop);
	}

}
