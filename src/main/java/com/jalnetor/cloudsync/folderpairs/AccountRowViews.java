/*
 * Direct references to one account card's views, filled while building the row.
 */
package com.jalnetor.cloudsync.folderpairs;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/* package */class AccountRowViews {
	public View root;
	public RelativeLayout header;
	public TextView emailView;
	public TextView nameView;
	public ImageView iconView;
}
