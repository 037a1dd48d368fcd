/*
 * Shows one row of the first adapter inside a container and lets the user replace it through a
 * popup. A click on the button opens a popup over the second adapter. The position picked there is
 * used directly as an index into the first adapter, so the container is redrawn, and then the
 * overridable onSelected hook runs.
 */
package com.elmelia;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import com.jalnetor.commons.popup.OnPopupPositionSelected;
import com.jalnetor.commons.popup.Popups;

public class AdapterPicker {
	private android.widget.ListAdapter primaryAdapter;
	private android.widget.ListAdapter dialogAdapter;
	private ViewGroup container;
	private View view;

	/**
	 * Empty hook that subclasses override; it runs after the container already shows the chosen
	 * row.
	 */
	protected void onSelected(int index) {
	}

	public AdapterPicker(int selectedIndex, View button, ViewGroup container, ListAdapter primaryAdapter, ListAdapter dialogAdapter) {
		this.container = container;
		this.primaryAdapter = primaryAdapter;
		this.dialogAdapter = dialogAdapter;

		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPopup(v);
			}
		});

		// Runs after the click listener is set, so the initial row is visible from construction
		// on.
		showItem(selectedIndex);
	}

	private void showItem(int index) {
		// Passes the previously shown view back as the convert view so the adapter can reuse it;
		// on the first call it is null, and no parent is given.
		view = primaryAdapter.getView(index, view, null);
		container.removeAllViews();
		container.addView(view);
	}

	private void showPopup(View v) {
		Popups.showAdapter(v, dialogAdapter, new OnPopupPositionSelected() {
			@Override
			public void onSelected(int position) {
				select(position);
			}
		});
	}

	protected void select(int index) {
		showItem(index);
		// The container is updated before the hook, so the hook sees the new row in place.
		onSelected(index);
	}
}
