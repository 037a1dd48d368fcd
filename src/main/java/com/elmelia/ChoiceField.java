/*
 * Binds a text view to a list of labels, so the text shows the label at selectedIndex. Clicking
 * the given view opens a single-select popup list built from every label, with each item's id set
 * to its index. Picking an item, or calling setSelectedIndex, stores the index, refreshes the text
 * and then calls the abstract onItemSelected.
 */
package com.elmelia;

import android.view.View;
import android.widget.TextView;

import com.jalnetor.commons.popup.OnPopupItemClick;
import com.jalnetor.commons.popup.PopupItem;
import com.jalnetor.commons.popup.Popups;
import com.jalnetor.commons.utils.CommonUtils;

import java.util.List;

public abstract class ChoiceField {

	private TextView textView;
	private ChoiceItems choices;
	/**
	 * This must stay a valid index into choices, because refreshText reads it through getItem.
	 */
	int selectedIndex;

	public ChoiceField(TextView textView, ChoiceItems choices, int selectedIndex) {
		// The text view doubles as the click target.
		this(textView, textView, choices, selectedIndex);
	}

	public ChoiceField(View view, TextView textView, ChoiceItems choices, int selectedIndex) {
		this.textView = textView;
		this.choices = choices;
		this.selectedIndex = selectedIndex;
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showChoices(v);
			}
		});

		// Because the text is refreshed here, an out-of-range initial index fails during
		// construction.
		refreshText();
	}

	private void showChoices(View v) {
		List<PopupItem> items = CommonUtils.newArrayList();
		for (int i = 0; i < choices.size(); ++i) {
			items.add(createItem(i, choices.getItem(i)));
		}
		showDialog(v, items, new OnPopupItemClick() {
			@Override
			public void onItemClick(int which, View view) {
				// The clicked value is taken as the label index, and the text is updated before
				// the subclass is told.
				selectedIndex = which;
				refreshText();
				onItemSelected(which);
			}

			@Override
			public boolean isMultiSelect() {
				return false;
			}
		});
	}

	private void showDialog(View v, List<PopupItem> items, OnPopupItemClick listener) {
		Popups.showList(v, items, listener);
	}

	public static PopupItem createItem(int id, CharSequence text) {
		PopupItem r = new PopupItem();
		r.id = id;
		r.text = text;
		return r;
	}

	/**
	 * Unlike the constructor, this also fires onItemSelected, even when the index does not change.
	 */
	public void setSelectedIndex(int index) {
		selectedIndex = index;
		refreshText();
		onItemSelected(index);
	}

	protected abstract void onItemSelected(int index);

	final void refreshText() {
		CharSequence text = choices.getItem(selectedIndex);
		textView.setText(text);
	}

}
