/*
 * Backs a list of suggestion strings: each row inflates speller_suggestions_list_item, or reuses
 * the recycled row it is given, and shows the word at its position in the row's text view; a row's
 * id is its position.
 */
package com.jalnetor.speller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalnetor.R;

/**
 * One row per replacement word in the suggestions popup.
 */
public class SuggestionAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private String[] items;

	public SuggestionAdapter(Context context, String[] items) {
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.length;
	}

	@Override
	public Object getItem(int position) {
		return items[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflating against the parent with attachToRoot false gives the row the parent's layout
		// params while leaving the list view to add the row itself.
		View view = convertView == null ? inflater.inflate(R.layout.speller_suggestions_list_item, parent, false) : convertView;
		((TextView) view.findViewById(R.id.text)).setText(items[position]);
		return view;
	}
}
