/*
 * Prints a theme attribute, a style or a typed array to standard output as a tree of TypedValue
 * records. dumpValue logs one value, then follows attribute values back through dumpTheme and
 * style references through dumpTypedArray, so nested styles recurse. indentText is static and
 * shared by all calls; each descent appends one step and a finally block strips it, which keeps
 * indentation balanced even when a dump throws.
 */
package com.jalnetor.commons.utils;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.Resources.Theme;
import android.content.res.TypedArray;
import android.util.TypedValue;

import com.elmelia.UnexpectedException;

public class ThemeDebugger {

	/**
	 * Prefix for every logged line; it grows by indentStep at each nesting level.
	 */
	private static String indentText = "";
	private static String indentStep = "  ";

	private static String indent() {
		return indentText = CommonUtils.removeSuffix(indentText, indentStep);
	}

	private static String outdent() {
		return indentText = CommonUtils.concat(indentText, indentStep);
	}

	public static void dumpTheme(Context context, int themeResId) {
		Theme theme = context.getTheme();
		// themeResId is used as an attribute id and resolved in the context's current theme.
		TypedValue value = ThemeUtils.getValueAttr(theme, themeResId);
		dumpValue(context, value);
	}

	public static void dumpTypedArray(Context context, int resId) {
		Resources res = context.getResources();
		TypedArray array = res.obtainTypedArray(resId);
		try {
			dumpArray(context, array);
		} finally {
			if (array != null)
				array.recycle();
		}
	}

	public static void dumpArray(Context context, TypedArray array) {
		for (int i = 0; i < array.length(); i++) {
			TypedValue value = new TypedValue();
			array.getValue(i, value);
			dumpValue(context, value);
		}
	}

	public static void dumpValue(Context context, TypedValue value) {
		Resources res = context.getResources();

		log("type = %s, data = 0x%s, resid = 0x%s, string = %s, assetCookie = %s",
				typeName(value.type), CommonUtils.toHexString(value.data),
				CommonUtils.toHexString(value.resourceId), value.string, value.assetCookie);

		if (value.type == TypedValue.TYPE_DIMENSION) {
			log(" '-> %s", formatValue(value));
		}
		if (value.resourceId > 0) {
			log(" '-> %s (%s)", res.getResourceName(value.resourceId),
					res.getResourceTypeName(value.resourceId));
		}

		if (value.type == TypedValue.TYPE_ATTRIBUTE) {
			outdent();
			try {
				dumpTheme(context, value.data);
			} finally {
				indent();
			}
		} else if (value.type == TypedValue.TYPE_REFERENCE) {
			String typeName = res.getResourceTypeName(value.resourceId);
			outdent();
			try {
				// Only references to style resources are expanded; other reference types are
				// logged without recursion.
				if (CommonUtils.areEqual(typeName, "style")) {
					dumpTypedArray(context, value.resourceId);
				}
			} finally {
				indent();
			}
		}
	}

	private static Object formatValue(TypedValue value) {
		String res;
		if (value.type == TypedValue.TYPE_DIMENSION) {
			// The low four bits hold the unit, and the bits above the low byte are printed as the
			// number. For example, data 0x1001 gives 16 with unit 1, COMPLEX_UNIT_DIP, so the
			// output is "16dp".
			int unit = value.data & 0x000f;
			res = String.format("%s%s", value.data >> 8, dimensionUnit(unit));
		} else {
			res = "" + value.data;
		}
		return res;
	}

	private static String dimensionUnit(int unit) {
		String s;
		if (unit == TypedValue.COMPLEX_UNIT_PX) {
			s = "px";
		} else if (unit == TypedValue.COMPLEX_UNIT_DIP) {
			s = "dp";
		} else if (unit == TypedValue.COMPLEX_UNIT_SP) {
			s = "sp";
		} else if (unit == TypedValue.COMPLEX_UNIT_PT) {
			s = "pt";
		} else if (unit == TypedValue.COMPLEX_UNIT_IN) {
			s = "in";
		} else if (unit == TypedValue.COMPLEX_UNIT_MM) {
			s = "mm";
		} else {
			// Units outside these six abort the dump with UnexpectedException.
			throw new UnexpectedException(unit);
		}
		return s;
	}

	private static String typeName(int type) {
		return TypeNames.getTypeName(type);
	}

	private static void log(String format, Object... params) {
		System.out.println(indentText + String.format(format, params));
	}

}
