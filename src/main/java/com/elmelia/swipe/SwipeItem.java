/*
 * Per-row holder stored on a row view under TAG_KEY, caching its flag views, both swipe panels,
 * the icon-layer builder, position and open state.
 */
package com.elmelia.swipe;

import android.view.View;
import android.widget.CheckBox;

import com.jalnetor.ui.LayoutBuilder;

public class SwipeItem {
	public static final String TAG_KEY = "swiping";
	public boolean isOpen;
	public int swipePosition;
	public CheckBox checkBox;
	public View firstLabel;
	public View secondLabel;
	public View contentLeft;
	public View contentRight;
	public LayoutBuilder buttonLayer;
	public View[] leftViews;
	public View[] rightViews;
}
