/*
 * Direct references to one history card's views, filled while building the row.
 */
package com.jalnetor.cloudsync.folderpairs;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/* package */class HistoryRowViews {
	public View root;
	public RelativeLayout header;
	public TextView titleView;
	public TextView summaryView;
	public TextView warningView;
	public TextView detailsLink;

}
