package com.elmelia;

import android.graphics.Canvas;

/**
 * Draws a figure onto a canvas.
 */
public interface CanvasDrawer {
	/**
	 * The figure gets only the canvas, with no bounds or size.
	 */
	void draw(Canvas canvas);
}
