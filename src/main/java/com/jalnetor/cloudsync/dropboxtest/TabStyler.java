/*
 * Styles a tab page indicator from a theme: the filePickerText color attribute is read once and
 * used for the tab text. It is also passed to setTabBackground as an object whose a() builds a new
 * selectable drawable in that color on every call.
 */
package com.jalnetor.cloudsync.dropboxtest;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.jalnetor.commons.utils.ThemeUtils;
import com.elmelia.R;
import com.elmelia.ShapeDrawables;
import com.viewpagerindicator.TabPageIndicator;
import com.viewpagerindicator.a_2;

public class TabStyler {
	public static void applyTheme(Resources.Theme theme, TabPageIndicator indicator) {
		final int color = ThemeUtils.getColorAttr(theme, R.attr.filePickerText);
		indicator.setTabBackground(new a_2() {
			@Override
			public Drawable a() {
				return ShapeDrawables.createSelectableDrawable(color);
			}
		});
		indicator.setTabTextColor(color);
	}
}
