package com.elmelia;

/**
 * The expand/collapse arrow: an ArrowShape pointing up or down, in the pressed colour when pressed.
 */
public class ExpandArrowShape extends ArrowShape {
	public ExpandArrowShape(int size, int color, int pressedColor, boolean up, boolean pressed) {
		// Up passes 90 and down 270; when pressed, pressedColor replaces color.
		super(size, up ? 90 : 270, pressed ? pressedColor : color);
	}
}
