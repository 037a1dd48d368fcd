/*
 * Package-private cache of a row's label and, in drop-down rows, icon views.
 */
package com.jalnetor.cloudsync;

import android.widget.ImageView;
import android.widget.TextView;

class ItemViews {
	public TextView label;
	public ImageView icon;
}
