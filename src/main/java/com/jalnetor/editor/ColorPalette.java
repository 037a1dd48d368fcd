package com.jalnetor.editor;

import android.graphics.Color;

/**
 * The text and highlight colors offered by the editor's color grids.
 */
public class ColorPalette {
	/**
	 * Fifteen entries, greys first. The rgb entries are opaque, since Color.rgb sets alpha to 255.
	 */
	public int[] colors = {
			Color.BLACK, Color.DKGRAY, Color.GRAY, Color.LTGRAY, Color.WHITE,
			Color.RED, Color.rgb(0xff, 0x88, 0x00), Color.YELLOW, Color.GREEN, Color.rgb(0x00, 0x80, 0x00),
			Color.CYAN, Color.BLUE, Color.rgb(0x00, 0x00, 0x80), Color.MAGENTA, Color.rgb(0x80, 0x00, 0x80)
	};
}
