/*
 * References to the child views of one file row, filled once by SyncItemsView.createItemView and
 * then set on each bind.
 */
package com.jalnetor.cloudsync.folderpairs;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class SyncItemViews {
	public View rootView;
	public RelativeLayout actionsLayout;
	public TextView statusText;
	public TextView detailText;
	public TextView titleText;
	public ImageView iconView;
	public TextView errorText;
}
