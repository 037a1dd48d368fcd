/*
 * Both show methods build a modal ListPopupWindow anchored to the view through create, attach a
 * click handler and show it. They return the popup so the caller can dismiss it later.
 */
package com.jalnetor.commons.popup;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * Drop-down lists anchored to a view.
 */
public class Popups {

	public static ListPopupWindow showList(View anchor, final List<PopupItem> items, final OnPopupItemClick listener) {
		List<CharSequence> texts = new ArrayList<CharSequence>();
		for (PopupItem item : items) {
			texts.add(item.text);
		}
		ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(anchor.getContext(), android.R.layout.simple_list_item_1, texts);
		final ListPopupWindow popup = create(anchor, adapter);
		popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A multi-select popup stays open; any other popup closes before the listener
				// runs.
				if (!listener.isMultiSelect()) {
					popup.dismiss();
				}
				// The position indexes texts, which was filled in the same order as items, so it
				// picks the clicked item's id.
				listener.onItemClick(items.get(position).id, view);
			}
		});
		popup.show();
		return popup;
	}

	public static ListPopupWindow showAdapter(View anchor, ListAdapter adapter, final OnPopupPositionSelected listener) {
		final ListPopupWindow popup = create(anchor, adapter);
		popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Always closes the popup before reporting the position.
				popup.dismiss();
				listener.onSelected(position);
			}
		});
		popup.show();
		return popup;
	}

	private static ListPopupWindow create(View anchor, ListAdapter adapter) {
		ListPopupWindow popup = new ListPopupWindow(anchor.getContext());
		popup.setAnchorView(anchor);
		popup.setAdapter(adapter);
		// Modal, so the popup receives all touch and key input while it is shown.
		popup.setModal(true);
		return popup;
	}
}
