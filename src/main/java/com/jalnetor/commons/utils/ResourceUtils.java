/*
 * Reads raw resources as text, maps values to labels through parallel string arrays, and builds
 * resource URIs and string lists from the app's resources. When a read fails, Track.it reports the
 * error and the method returns null.
 */
package com.jalnetor.commons.utils;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;

import com.jalnetor.commons.diagnostic.Track;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class ResourceUtils {

	/**
	 * Always decodes as utf-8, following the same path as the three-argument overload.
	 */
	public static String readRawResource(Context context, int resId) {
		InputStream stream = context.getResources().openRawResource(resId);
		String text;
		try {
			text = FileUtils.readString(stream, "utf-8");
		} catch (IOException e) {
			Track.it(e);
			text = null;
		}
		return text;
	}

	public static String readRawResourceUtf8(Context context, int resId) {
		return readRawResource(context, resId, "utf-8");
	}

	public static String readRawResource(Context context, int resId,
			String encoding) {
		InputStream stream = context.getResources().openRawResource(resId);
		String text;
		try {
			text = FileUtils.readString(stream, encoding);
		} catch (IOException e) {
			Track.it(e);
			text = null;
		}
		return text;
	}

	public static String labelForValue(int valuesResId, int labelsResId,
			Object value) {
		Context context = CommonUtils.getContext();
		String[] values = context.getResources()
				.getStringArray(valuesResId);
		String[] labels = context.getResources()
				.getStringArray(labelsResId);

		// Values and labels are matched by index, so both arrays must list their entries in the
		// same order. value is compared through its string form, e.g. Integer 5 matches "5" and
		// null matches "null". The first match wins.
		for (int i = 0; i < values.length; i++) {
			if (values[i].equals("" + value)) {
				return labels[i];
			}
		}

		throw new RuntimeException("Can't find label for value: " + value);
	}

	public static Uri resourceUri(Resources res, int resId) {
		return Uri.parse(String.format("android.resource://%s/%s/%s",
				res.getResourcePackageName(resId),
				res.getResourceTypeName(resId), res.getResourceEntryName(resId)));
	}

	public static List<CharSequence> getCharSequenceList(int resId) {
		return (List) CommonUtils.castUnchecked(CommonUtils.asMutableList(appResources().getStringArray(resId)));
	}

	public static List<String> getStringList(int resId) {
		return CommonUtils.asMutableList(appResources().getStringArray(resId));
	}

	private static Resources appResources() {
		return CommonUtils.getResources2();
	}

}
