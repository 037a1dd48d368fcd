/*
 * Holds a row's views, found once, so getView can fill a recycled row without searching it again;
 * FilterableAdapter reads the holder back from the row's tag.
 */
package com.jalnetor.filebrowser.entity.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnetor.R;

/**
 * The views of one list row (layout fbrowse_listview_item).
 */
public class ItemViewHolder {
	public final ImageView checkBox, icon;
	public final TextView nameText, sizeText, dateText, timeText;
	public final View dateLayout, menuButton;

	public ItemViewHolder(View row, View.OnClickListener checkListener) {
		checkBox = (ImageView) row.findViewById(R.id.fbrowse_item_imageview_checkbox);
		icon = (ImageView) row.findViewById(R.id.fbrowse_item_imageview_type);
		nameText = (TextView) row.findViewById(R.id.fbrowse_item_textview_name);
		sizeText = (TextView) row.findViewById(R.id.fbrowse_item_textview_size);
		dateLayout = row.findViewById(R.id.fbrowse_item_layout_date);
		dateText = (TextView) row.findViewById(R.id.fbrowse_item_textview_date);
		timeText = (TextView) row.findViewById(R.id.fbrowse_item_textview_time);
		menuButton = row.findViewById(R.id.fbrowse_item_layout_submenu);
		// Only the checkbox gets a listener here; the adapter fills the other views for each
		// position.
		checkBox.setOnClickListener(checkListener);
	}
}
