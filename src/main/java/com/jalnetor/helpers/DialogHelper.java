/*
 * Shows a single-choice alert dialog in a dialog-themed context, with the entry equal to oldValue
 * checked at the start. Picking an entry stores the matching element of items in results[0], runs
 * onSelected and closes the dialog, while Cancel only closes it. The caller reads the choice from
 * results[0] inside onSelected, and options must line up index by index with items.
 */
package com.jalnetor.helpers;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.jalnetor.commons.utils.CommonUtils;
import com.jalnetor.commons.utils.ThemeContexts;

import java.util.List;

public class DialogHelper {
	public static <T> void showSingleChoiceDialog(Context context, String title, final List<T> items, List<CharSequence> options, T oldValue, final Runnable onSelected, final T[] results) {
		Context dialogContext = getDialogContext(context);
		AlertDialog.Builder builder = new AlertDialog.Builder(dialogContext);
		builder.setTitle(title);

		// When oldValue is not in items this is -1, which opens the dialog with no entry checked.
		int selectedIndex = items.indexOf(oldValue);
		DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// which is the tapped row's position in options, so it picks the element at the
				// same position in items.
				results[0] = items.get(which);
				onSelected.run();
				dialog.dismiss();
			}
		};
		builder.setSingleChoiceItems(CommonUtils.toTypedArray(options, CharSequence.class), selectedIndex, onClickListener);
		builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.show();
	}

	private static Context getDialogContext(Context context) {
		return ThemeContexts.wrapWithDialogTheme(context);
	}
}
