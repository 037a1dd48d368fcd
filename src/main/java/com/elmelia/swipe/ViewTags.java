/*
 * Stores several values on one view by keeping a map in the view's tag, keyed by name; the
 * single-value calls use the "default" key.
 */
package com.elmelia.swipe;

import android.view.View;

import com.jalnetor.commons.utils.CommonUtils;

import java.util.Map;

public class ViewTags {
	private static final String DEFAULT_KEY = "default";

	public static void setTag(View view, Object tag) {
		setTag(view, DEFAULT_KEY, tag);
	}

	public static <T> T getTag(View view) {
		return (T) getTag(view, DEFAULT_KEY);
	}

	public static void setTag(View view, String key, Object tag) {
		Map map = (Map) CommonUtils.getTag(view);
		// The map is created on the first set, so reads before any set return null.
		if (map == null) {
			map = CommonUtils.newHashMap();
			CommonUtils.setTag(view, map);
		}
		map.put(key, tag);
	}

	@SuppressWarnings("unchecked")
	public static <T> T getTag(View view, String key) {
		// If the tag holds an object that is not a Map, this cast throws ClassCastException.
		Map map = (Map) CommonUtils.getTag(view);
		if (map == null) {
			return null;
		}
		return (T) map.get(key);
	}
}
