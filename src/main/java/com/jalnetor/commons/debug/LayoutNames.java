/*
 * Turns integer layout values from Android's Gravity, ViewGroup.LayoutParams and LinearLayout
 * constants into readable text for debug output. Each method compares the value against a fixed
 * list of constants and returns the name of the first one that matches. When nothing matches, it
 * falls back to the plain decimal number. sizeName also shows ordinary sizes both in pixels and
 * converted to dip.
 */
package com.jalnetor.commons.debug;

import static android.view.Gravity.AXIS_CLIP;
import static android.view.Gravity.AXIS_PULL_AFTER;
import static android.view.Gravity.AXIS_PULL_BEFORE;
import static android.view.Gravity.AXIS_SPECIFIED;
import static android.view.Gravity.AXIS_X_SHIFT;
import static android.view.Gravity.AXIS_Y_SHIFT;
import static android.view.Gravity.BOTTOM;
import static android.view.Gravity.CENTER;
import static android.view.Gravity.CENTER_HORIZONTAL;
import static android.view.Gravity.CENTER_VERTICAL;
import static android.view.Gravity.CLIP_HORIZONTAL;
import static android.view.Gravity.CLIP_VERTICAL;
import static android.view.Gravity.DISPLAY_CLIP_HORIZONTAL;
import static android.view.Gravity.DISPLAY_CLIP_VERTICAL;
import static android.view.Gravity.END;
import static android.view.Gravity.FILL;
import static android.view.Gravity.FILL_HORIZONTAL;
import static android.view.Gravity.FILL_VERTICAL;
import static android.view.Gravity.HORIZONTAL_GRAVITY_MASK;
import static android.view.Gravity.LEFT;
import static android.view.Gravity.NO_GRAVITY;
import static android.view.Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK;
import static android.view.Gravity.RELATIVE_LAYOUT_DIRECTION;
import static android.view.Gravity.RIGHT;
import static android.view.Gravity.START;
import static android.view.Gravity.TOP;
import static android.view.Gravity.VERTICAL_GRAVITY_MASK;
import static android.view.ViewGroup.LayoutParams.FILL_PARENT;
import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
import static android.widget.LinearLayout.HORIZONTAL;
import static android.widget.LinearLayout.VERTICAL;

import com.jalnetor.commons.utils.NumberUtils;

public class LayoutNames {

	/**
	 * Only the two LinearLayout orientation constants get names; any other value comes back as its
	 * decimal string.
	 */
	public static String orientationName(int value) {
		if (value == VERTICAL)
			return "VERTICAL";
		if (value == HORIZONTAL)
			return "HORIZONTAL";
		return String.valueOf(value);
	}

	/**
	 * Matches are exact equality on the whole value, not bit tests. A combined value such as TOP |
	 * LEFT is printed as a number unless it happens to equal one listed constant. Where two
	 * Gravity constants share a value, the earlier test in this chain decides which name is
	 * returned, so reordering the tests can change the output.
	 */
	public static String gravityName(int value) {
		if (value == AXIS_CLIP)
			return "AXIS_CLIP";
		if (value == AXIS_PULL_AFTER)
			return "AXIS_PULL_AFTER";
		if (value == AXIS_PULL_BEFORE)
			return "AXIS_PULL_BEFORE";
		if (value == AXIS_SPECIFIED)
			return "AXIS_SPECIFIED";
		if (value == AXIS_X_SHIFT)
			return "AXIS_X_SHIFT";
		if (value == AXIS_Y_SHIFT)
			return "AXIS_Y_SHIFT";
		if (value == BOTTOM)
			return "BOTTOM";
		if (value == CENTER)
			return "CENTER";
		if (value == CENTER_HORIZONTAL)
			return "CENTER_HORIZONTAL";
		if (value == CENTER_VERTICAL)
			return "CENTER_VERTICAL";
		if (value == CLIP_HORIZONTAL)
			return "CLIP_HORIZONTAL";
		if (value == CLIP_VERTICAL)
			return "CLIP_VERTICAL";
		if (value == DISPLAY_CLIP_HORIZONTAL)
			return "DISPLAY_CLIP_HORIZONTAL";
		if (value == DISPLAY_CLIP_VERTICAL)
			return "DISPLAY_CLIP_VERTICAL";
		if (value == END)
			return "END";
		if (value == FILL)
			return "FILL";
		if (value == FILL_HORIZONTAL)
			return "FILL_HORIZONTAL";
		if (value == FILL_VERTICAL)
			return "FILL_VERTICAL";
		if (value == HORIZONTAL_GRAVITY_MASK)
			return "HORIZONTAL_GRAVITY_MASK";
		if (value == LEFT)
			return "LEFT";
		if (value == NO_GRAVITY)
			return "NO_GRAVITY";
		if (value == RELATIVE_HORIZONTAL_GRAVITY_MASK)
			return "RELATIVE_HORIZONTAL_GRAVITY_MASK";
		if (value == RELATIVE_LAYOUT_DIRECTION)
			return "RELATIVE_LAYOUT_DIRECTION";
		if (value == RIGHT)
			return "RIGHT";
		if (value == START)
			return "START";
		if (value == TOP)
			return "TOP";
		if (value == VERTICAL_GRAVITY_MASK)
			return "VERTICAL_GRAVITY_MASK";

		// Reached for combined flags or unknown values, so the caller still sees something rather
		// than an empty string.
		return String.valueOf(value);
	}

	/**
	 * The special layout constants are tested first so they never go through the pixel conversion.
	 * Zero is named directly. Any other value, for example 30, becomes "30px (" followed by
	 * NumberUtils.pxToDip(30) and "dip)".
	 */
	public static String sizeName(int value) {
		if (value == FILL_PARENT)
			return "FILL_PARENT";
		if (value == WRAP_CONTENT)
			return "WRAP_CONTENT";
		if (value == MATCH_PARENT)
			return "MATCH_PARENT";
		if (value == 0)
			return "0px";

		// The dip figure comes from NumberUtils, so its precision and formatting depend on that
		// helper.
		return new StringBuilder(). //
		append(value). //
		append("px"). //
		append(" (").append(NumberUtils.pxToDip(value)).append("dip)"). //
		toString();
	}

}
