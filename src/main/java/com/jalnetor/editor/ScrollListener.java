package com.jalnetor.editor;

/**
 * Told after a MyHorizontalScrollView has scrolled.
 */
public interface ScrollListener {
	/**
	 * These are the same arguments as View.onScrollChanged: the new scroll x and y, then the old
	 * ones.
	 */
	void onScrollChanged(MyHorizontalScrollView view, int l, int t, int oldl, int oldt);
}
