/*
 * Selects the first spinner entry whose adapter item equals the given value under
 * CommonUtils.areEqual, searching from position 0. If no item matches, the current selection is
 * left as it is.
 */
package com.jalnetor.helpers;

import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import com.jalnetor.commons.utils.CommonUtils;

public class SpinnerHelper {
	public static void selectItem(Spinner spinner, Object value) {
		int indexOf = findItemPosition(spinner, value);
		if (indexOf != -1) {
			spinner.setSelection(indexOf);
		}
	}

	private static int findItemPosition(Spinner spinner, Object value) {
		SpinnerAdapter adapter = spinner.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			Object item = adapter.getItem(i);
			if (CommonUtils.areEqual(item, value)) {
				return i;
			}
		}
		return -1;
	}
}
