/*
 * Stores a string collection in a Bundle as a fresh ArrayList; when
 * CommonUtils.isNotEmptyCollection rejects the input, an empty list is stored instead.
 */
package com.jalnetor.commons.utils;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collection;

public class BundleUtils {

	public static void putStringList(Bundle bundle, String name,
			Collection<String> strings) {
		ArrayList<String> list = new ArrayList<String>();

		if (CommonUtils.isNotEmptyCollection(strings)) {
			list.addAll(strings);
		}

		bundle.putStringArrayList(name, list);
	}

}
