/*
 * Builds the UI pieces for preference items: a single-choice dialog for list items and a list
 * adapter that renders each PreferenceItem into the preference_item layout. bindDialogAction
 * installs a click listener that opens the dialog with the item's labels and values. When a row is
 * chosen, the listener stores the chosen value and notifies the item's change listener. The
 * adapter's bind step shows or hides the header, container, icon, separator and checkbox according
 * to the item's type and the type of the row after it. The static highlightColor is read each time
 * a row view is created, so changing it affects only views created afterwards.
 */
package com.elmelia.preferences;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnetor.commons.CommonsR;
import com.jalnetor.commons.utils.CollectionUtils;
import com.jalnetor.commons.utils.CommonUtils;
import com.elmelia.TextListAdapter;
import com.elmelia.functions.Receiver;

import java.util.List;

public class PreferenceDialogs {

	/**
	 * Replaces any click listener already set on the item; the dialog opens with the item's
	 * current value preselected.
	 */
	public static void bindDialogAction(final Context context, final PreferenceItem item) {

		item.setOnClickListener(new PreferenceClickListener() {
			@Override
			public void onClick(PreferenceItem source) {
				// Runs when the user picks a row: setValue also recomputes the summary, and
				// notifyChange passes the new value to the change listener, if one is set.
				final Receiver<Object> done = new Receiver<Object>() {
					@Override
					public void accept(Object newItem) {
						item.setValue(newItem);
						item.notifyChange();
					}
				};
				showSingleChoiceDialog(context, item.title, item.entryLabels, item.entryValues, item.getValue(), done);
			}
		});
	}

	/**
	 * labels and values are parallel lists: row i shows the label at i, and selecting it delivers
	 * the value at i.
	 */
	protected static void showSingleChoiceDialog(Context context, String dialogTitle, List<CharSequence> labels, final List<?> values, Object initialValue, final Receiver<Object> done) {
		CharSequence[] items = CollectionUtils.toTypedArray(CharSequence.class, labels);
		// The row whose value equals initialValue is shown as checked when the dialog opens.
		int defaultItem = CommonUtils.indexOfEqual(values, initialValue);

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(dialogTitle);
		// Selecting a row delivers its value at once and closes the dialog, so the choice needs no
		// confirm step.
		builder.setSingleChoiceItems(items, defaultItem, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				Object value = values.get(item);
				done.accept(value);
				dialog.dismiss();
			}
		});
		builder.setPositiveButton(null, null);

		builder.show();
	}

	/**
	 * Every row must be a PreferenceItem, since bindItemView casts both the row's item and the
	 * item after it.
	 */
	public static TextListAdapter createAdapter(Context context) {
		return new TextListAdapter(context) {
			@Override
			protected View createItemView(Context context, Object rawItem, int position, ViewGroup parent) {
				// Only the header colour is set here; everything that depends on the item is
				// applied in bindItemView.
				View view = View.inflate(context, CommonsR.layout.preference_item, null);

				PreferenceItemViews views = PreferenceItemViews.fromView(view);
				views.header.setBackgroundColor(PreferenceDialogs.highlightColor);

				return view;
			}

			@Override
			protected void bindItemView(View view, Object rawItem, int position) {
				final PreferenceItem item = (PreferenceItem) rawItem;
				final PreferenceItemViews views = PreferenceItemViews.fromView(view);

				// The header carries the title in upper case, while the container's title text
				// keeps the original case.
				bindText(views.header, CommonUtils.toUpperCase(item.title));
				bindText(views.titleText, item.title);
				bindText(views.summaryText, item.summary);

				// An icon drawable and a resource id may both be set; the resource id is applied
				// second and so is the one displayed.
				if (item.icon == null && item.iconResId == 0) {
					CommonUtils.hideAll(views.icon);
				} else {
					CommonUtils.showAll(views.icon);
					if (item.icon != null) {
						views.icon.setImageDrawable(item.icon);
					}
					if (item.iconResId != 0) {
						views.icon.setImageResource(item.iconResId);
					}
				}

				// TYPE_ITEM rows show only the upper-cased header; every other type shows the
				// container with its title, summary and checkbox instead.
				if (item.type == PreferenceItem.TYPE_ITEM) {
					CommonUtils.showAll(views.header);
					CommonUtils.hideAll(views.container);
				} else {
					CommonUtils.hideAll(views.header);
					CommonUtils.showAll(views.container);
				}

				// The separator is shown when getNext gives null or the next row is not TYPE_ITEM,
				// and kept invisible but still taking space before a TYPE_ITEM row; e.g. for rows
				// [ITEM, ITEM, SECTION], row 0 hides it while rows 1 and 2 show it.
				PreferenceItem next = (PreferenceItem) CommonUtils.getNext(items, position);
				if (next == null || next.type != PreferenceItem.TYPE_ITEM) {
					CommonUtils.showAll(views.separator);
				} else {
					CommonUtils.makeInvisibleAll(views.separator);
				}

				// A focusable child would take the touch from the row, so the checkbox is made
				// non-focusable to leave list item clicks working.
				views.checkBox.setFocusable(false);
				if (item.type == PreferenceItem.TYPE_CHECKBOX) {
					CommonUtils.showAll(views.checkBox);
					views.checkBox.setChecked(item.isChecked());
					// The same listener goes on the checkbox and its parent, so tapping anywhere
					// in that area toggles the item, but only while the checkbox is visible.
					CommonUtils.setOnClickListenerAll(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (views.checkBox.getVisibility() == View.VISIBLE) {
								item.toggle();
							}
						}
					}, views.checkBox, (View) views.checkBox.getParent());
				} else {
					CommonUtils.hideAll(views.checkBox);
					// Clears any listeners an earlier binding of this view set on the checkbox and
					// its parent.
					CommonUtils.setOnClickListenerAll(null, views.checkBox, (View) views.checkBox.getParent());
				}

				// Disabled items grey out their title, summary, checkbox and icon; the header and
				// separator are left unchanged.
				CommonUtils.setEnabledAll(item.enabled, views.titleText, views.summaryText, views.checkBox, views.icon);
			}

			// Null or empty text hides the TextView instead of leaving a blank line.
			private void bindText(TextView view, CharSequence text) {
				if (CommonUtils.isNotEmptySequence(text)) {
					CommonUtils.showAll(view);
					view.setText(text);
				} else {
					CommonUtils.hideAll(view);
				}
			}
		};
	}

	/**
	 * Mutable, and read only when a row view is created.
	 */
	public static int highlightColor = Color.rgb(128, 128, 128);
}
