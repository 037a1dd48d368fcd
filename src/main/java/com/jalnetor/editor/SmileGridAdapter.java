/*
 * Backs the smile grid for whichever SmileSet was last given to setSmileSet. Each cell shows the
 * entry's preview image, or its full image when there is no preview, and colours the border when
 * the set's selection marks that position.
 */
package com.jalnetor.editor;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.jalnetor.R;

import java.util.ArrayList;
import java.util.List;

public class SmileGridAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<SmileEntry> items = new ArrayList<SmileEntry>();
	/**
	 * Stays null until setSmileSet runs, and getView needs it, so a set must be supplied before
	 * the grid asks for views.
	 */
	private SmileSelection selection;

	public SmileGridAdapter(Context context) {
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = getOrCreateView(convertView, parent);
		SmileViewHolder holder = createHolder(view);
		SmileEntry entry = items.get(position);
		// An entry from the second set has previewResId 0, so its resId is shown instead.
		int imageRes = entry.previewResId != 0 ? entry.previewResId : entry.resId;
		holder.image.setImageResource(imageRes);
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
		return inflater.inflate(R.layout.editor_smiles_grid_item, parent, false);
	}

	private SmileViewHolder createHolder(View view) {
		SmileViewHolder holder = new SmileViewHolder();
		holder.image = (ImageView) view.findViewById(R.id.image);
		holder.border = view.findViewById(R.id.border);
		return holder;
	}

	public void setSmileSet(SmileSet set) {
		// The set's list and selection are shared, not copied. The caller must call
		// notifyDataSetChanged afterwards, as SmileDialog does.
		items = set.items;
		selection = set.selection;
	}
}
