/*
 * Backs a grid of plain colour swatches taken from a ColorPalette. Each call to getView reuses or
 * inflates an item view, looks up its colour view, and paints it with the colour at that position.
 * The palette's array is kept by reference, so the adapter and the palette share it.
 */
package com.jalnetor.editor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalnetor.R;

/**
 * The position doubles as the index into colors and as the item id.
 */
public class ColorSwatchAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private int[] colors;

	public ColorSwatchAdapter(Context context, ColorPalette colorPalette) {
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		colors = colorPalette.colors;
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
		// A fresh holder is built on every call and is never stored on the view, so the view
		// lookup runs again each time a row is drawn.
		ColorSwatchHolder holder = createHolder(view);
		// The same R.id.color view gets both the swatch colour and the fixed label text.
		holder.label.setBackgroundColor(colors[position]);
		holder.label.setText("a");
		return view;
	}

	private View getOrCreateView(View convertView, ViewGroup parent) {
		return convertView == null ? inflateItemView(parent) : convertView;
	}

	private View inflateItemView(ViewGroup parent) {
		return inflater.inflate(R.layout.editor_colors_grid_item, parent, false);
	}

	private ColorSwatchHolder createHolder(View view) {
		ColorSwatchHolder holder = new ColorSwatchHolder();
		holder.label = (TextView) view.findViewById(R.id.color);
		return holder;
	}
}
