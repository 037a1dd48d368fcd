/*
 * Backs a grid of colour swatches in which one or more positions can be marked as selected.
 * getView paints the swatch with the palette colour and colours the border view, using the
 * highlight colour when the shared SmileSelection reports that position as selected. The caller
 * owns the selection object, so a change to it shows once the grid redraws.
 */
package com.jalnetor.editor;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.jalnetor.R;

public class SelectableColorAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private int[] colors;
	/**
	 * The caller's object is stored as is, and it must be non-null because getView reads it for
	 * every row.
	 */
	private SmileSelection selection;

	public SelectableColorAdapter(Context context, ColorPalette colorPalette, SmileSelection selection) {
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		colors = colorPalette.colors;
		this.selection = selection;
	}

	@Override
	public int getCount() {
		return colors.length;
	}

	@Override
	public Object getItem(int position) {
		return colors[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = getOrCreateView(convertView, parent);
		SelectableColorHolder holder = createHolder(view);
		holder.swatch.setBackgroundColor(colors[position]);
		// Both branches set the border colour, so a reused view never keeps the highlight from an
		// earlier position.
		if (selection.isSelected(position)) {
			holder.border.setBackgroundColor(Color.rgb(0x5a, 0x84, 0xda));
		} else {
			holder.border.setBackgroundColor(Color.TRANSPARENT);
		}
		return view;
	}

	private View getOrCreateView(View convertView, ViewGroup parent) {
		return convertView == null ? inflateItemView(parent) : convertView;
	}

	private View inflateItemView(ViewGroup parent) {
		// Uses the same item layout as ColorSwatchAdapter, and relies on it having both a color
		// view and a border view.
		return inflater.inflate(R.layout.editor_colors_grid_item, parent, false);
	}

	private SelectableColorHolder createHolder(View view) {
		SelectableColorHolder holder = new SelectableColorHolder();
		holder.swatch = view.findViewById(R.id.color);
		holder.border = view.findViewById(R.id.border);
		return holder;
	}
}
