/*
 * Converts between ListView adapter positions and child indexes, and finds which visible row
 * contains a screen point. Example: with first visible position 10, child index 2 is position 12.
 */
package com.elmelia.swipe;

import android.graphics.Rect;
import android.view.View;
import android.widget.ListView;

import com.jalnetor.commons.utils.CommonUtils;

public class ListViewUtils {
	/**
	 * Hit-tests each visible child's screen rectangle against the truncated point. Returns -1 when
	 * no child contains it.
	 */
	public static int positionAt(ListView listView, float x, float y) {
		int childCount = listView.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View child = listView.getChildAt(i);
			Rect childRect = CommonUtils.getScreenRect(child);
			if (childRect.contains((int) x, (int) y))
				return i + listView.getFirstVisiblePosition();
		}

		return -1;
	}

	/**
	 * Out-of-range positions give a child index that getChildAt answers with null.
	 */
	public static View getViewAt(ListView listView, int index) {
		return listView.getChildAt(toChildIndex(listView, index));
	}

	public static int toChildIndex(ListView listView, int index) {
		return index - listView.getFirstVisiblePosition();
	}

	public static int toPosition(ListView listView, int index) {
		return listView.getFirstVisiblePosition() + index;
	}
}
