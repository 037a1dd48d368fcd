/*
 * Reads single theme attributes as drawables, colors, dimensions, strings, numbers and raw
 * TypedValues, and builds or restyles Theme objects. Each getter obtains a one-element TypedArray
 * through one of three helpers, reads index 0 and recycles the array, so every result is copied
 * out before recycling. The plain helper looks only in the theme; the defStyle variants first
 * consult the style named by a default-style attribute. Missing values fall back to per-getter
 * defaults such as Color.RED, -1 or 0.
 */
package com.jalnetor.commons.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.Resources.Theme;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.TypedValue;

public class ThemeUtils {

	public static TypedArray obtainStyledArray(Theme theme, TypedValue value,
			int attrId) {
		// Reads attrId from the style whose id is value.resourceId.
		return theme.obtainStyledAttributes(value.resourceId,
				new int[] { attrId });
	}

	private static TypedArray obtainStyledArray(Theme theme, int attrId) {
		return theme.obtainStyledAttributes(new int[] { attrId });
	}

	private static TypedArray obtainAttrArray(Theme theme, int defStyleAttr,
			int attrId) {
		// With no attribute set and defStyleRes 0, values come from the style referenced by
		// defStyleAttr in the theme, then from the theme itself.
		return theme.obtainStyledAttributes(null, new int[] { attrId },
				defStyleAttr, 0);
	}

	public static TypedValue resolveAttr(Theme theme, int attrId) {
		TypedValue typedValue = new TypedValue();
		theme.resolveAttribute(attrId, typedValue, true);
		return typedValue;
	}

	public static Drawable getDrawableAttr(Theme theme, int defStyle,
			int attrId) {
		TypedArray arr = obtainAttrArray(theme, defStyle, attrId);
		Drawable drawable = getDrawableFromArray(arr);
		arr.recycle();
		return drawable;
	}

	public static Drawable getDrawableAttr(Theme theme, int attrId) {
		TypedArray arr = obtainStyledArray(theme, attrId);
		Drawable drawable = getDrawableFromArray(arr);
		arr.recycle();
		return drawable;
	}

	public static Drawable getDrawableFromArray(TypedArray arr) {
		Drawable drawable = arr.getDrawable(0);
		// When getDrawable yields nothing but a value exists, the value is read as a color and
		// wrapped; Color.RED is only getColor's default.
		if (drawable == null && arr.hasValue(0))
			drawable = new ColorDrawable(arr.getColor(0, Color.RED));
		return drawable;
	}

	public static Drawable getDrawableFromValue(Context context,
			TypedValue value) {
		// A resource id of 0 or -1 means there is no resource, so data is taken as a raw color.
		if (value.resourceId != 0 && value.resourceId != -1)
			return getDrawableById(context, value.resourceId);
		else
			return new ColorDrawable(value.data);
	}

	private static Drawable getDrawableById(Context context, int resId) {
		// >= 5.0
		if (Build.VERSION.SDK_INT >= 21) {
			return context.getDrawable(resId);
		} else {
			return context.getResources().getDrawable(resId);
		}
	}

	public static int getColorAttr(Theme theme, int attrId) {
		TypedArray arr = obtainStyledArray(theme, attrId);
		int color = arr.getColor(0, Color.RED);
		arr.recycle();
		return color;
	}

	public static Integer getColorAttrOrNull(Theme theme,
			int attr) {
		TypedArray arr = obtainStyledArray(theme, attr);
		try {
			Integer color = null;
			// Returns null when the attribute is absent. From API 21, where TypedArray.getType
			// exists, a value explicitly set to @null (TYPE_NULL) also gives null.
			if (arr.hasValue(0)) {
				if (Build.VERSION.SDK_INT < 21
						|| arr.getType(0) != TypedValue.TYPE_NULL) {
					color = arr.getColor(0, Color.RED);
				}
			}
			return color;
		} finally {
			arr.recycle();
		}
	}

	public static ColorStateList getColorStateListAttr(Theme theme, int attrId) {
		TypedArray arr = obtainStyledArray(theme, attrId);
		ColorStateList stateList = arr.getColorStateList(0);
		arr.recycle();
		return stateList;
	}

	public static int getResourceIdAttr(Theme theme, int attrId) {
		TypedArray arr = obtainStyledArray(theme, attrId);
		// -1 signals that the attribute is unset or is not a resource reference.
		int rid = arr.getResourceId(0, -1);
		arr.recycle();
		return rid;
	}

	public static int getResourceIdAttr(Theme theme, int defStyle, int attrId) {
		TypedArray arr = obtainAttrArray(theme, defStyle, attrId);
		int rid = arr.getResourceId(0, -1);
		arr.recycle();
		return rid;
	}

	public static float getDimensionAttr(Theme theme, int attrId) {
		TypedArray arr = obtainStyledArray(theme, attrId);
		float dimen = arr.getDimension(0, 0.0f);
		arr.recycle();
		return dimen;
	}

	public static float getDimensionAttrOrDefault(Theme theme,
			int defStyle, int attr) {
		TypedArray arr = ThemeUtils.obtainAttrArray(theme, defStyle, attr);
		try {
			// -1f marks a missing dimension; getDimensionAttr uses 0 instead, which cannot be told
			// apart from a real zero.
			return arr.getDimension(0, -1f);
		} finally {
			arr.recycle();
		}
	}

	public static String getStringAttr(Theme theme, int attrId) {
		TypedArray arr = obtainStyledArray(theme, attrId);
		String str = arr.getString(0);
		arr.recycle();
		return str;
	}

	public static int getIntegerAttr(Theme theme, int attrId, int defaultValue) {
		TypedArray arr = obtainStyledArray(theme, attrId);
		int val = arr.getInteger(0, defaultValue);
		arr.recycle();
		return val;
	}

	public static boolean getBooleanAttr(Theme theme, int attrId,
			boolean defaultValue) {
		TypedArray arr = obtainStyledArray(theme, attrId);
		boolean val = arr.getBoolean(0, defaultValue);
		arr.recycle();
		return val;
	}

	public static TypedValue getValueAttr(Theme theme, int attrId) {
		TypedArray arr = obtainStyledArray(theme, attrId);
		TypedValue val = new TypedValue();
		// When the attribute is missing, getValue fills nothing, and the fresh TypedValue keeps
		// its zeroed fields with type TYPE_NULL.
		arr.getValue(0, val);
		arr.recycle();
		return val;
	}

	public static TypedValue getValueAttrOrDefault(Theme theme,
			int defStyleAttr, int attr) {
		TypedArray arr = obtainAttrArray(theme, defStyleAttr, attr);
		TypedValue val = new TypedValue();
		arr.getValue(0, val);
		arr.recycle();
		return val;
	}

	/*
	 * resources shortcuts
	 */

	public static Theme newThemeWithStyle(Resources res, int styleId) {
		Theme theme = res.newTheme();
		theme.applyStyle(styleId, true);
		return theme;
	}

	public static Theme copyThemeWithStyle(Theme originalTheme, int styleId) {
		// Only the original theme's Resources are reused; the new theme starts empty and holds
		// just styleId, with none of the original's attributes.
		Resources res = getThemeResources(originalTheme);
		Theme theme = res.newTheme();
		theme.applyStyle(styleId, true);
		return theme;
	}

	public static Resources getThemeResources(Theme theme) {
		// The empty attribute request serves only to reach the Resources behind the theme, and the
		// array is recycled right after.
		TypedArray arr = theme.obtainStyledAttributes(new int[] {});
		Resources resources = arr.getResources();
		arr.recycle();
		return resources;
	}

	public static Theme newTheme2(Resources res) {
		return ThemeContexts.newTheme(res);
	}

	public static void applyStyleByName(Theme theme, Resources res,
			String styleName) {
		// The style is looked up by name in the package from CommonUtils.getPackageName3; applying
		// with force true overrides values the theme already has.
		int resId = res.getIdentifier(styleName, "style", CommonUtils
				.getPackageName3());
		theme.applyStyle(resId, true);
	}

}
