/*
 * Looks up the shared browser views once from the activity, so the activity's content must already
 * hold these ids when this is built. setSignedIn swaps the list for the sign-in panel.
 */
package com.jalnetor.filebrowser.entity.views;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnetor.R;
import com.jalnetor.activity.MyActivity;

/**
 * The views of the browser screen (layout fbrowse_listview_main) that every adapter shares.
 */
public class BrowserViews {
	public final MyActivity activity;
	public final ListView listView;
	public final LayoutInflater inflater;
	public final TextView titleText, cloudNameText, filesCountText, dirsCountText;
	public final View cloudPanel;
	private final View notSignedInPanel;

	public BrowserViews(MyActivity activity, ListView listView) {
		this.activity = activity;
		this.listView = listView;
		// A single inflater from the activity serves every adapter's rows.
		inflater = LayoutInflater.from(activity);
		titleText = (TextView) activity.findViewById(R.id.fbrowse_textview_path);
		cloudNameText = (TextView) activity.findViewById(R.id.fbrowse_textview_path_root);
		filesCountText = (TextView) activity.findViewById(R.id.fbrowse_textview_files);
		dirsCountText = (TextView) activity.findViewById(R.id.fbrowse_textview_dirs);
		cloudPanel = activity.findViewById(R.id.fbrowse_layout_path);
		notSignedInPanel = activity.findViewById(R.id.fbrowse_not_logging_layout);
	}

	/** Signed out, the list gives way to the panel with the sign-in button. */
	public void setSignedIn(boolean signedIn) {
		// The two are always opposite: exactly one of the list and the sign-in panel is visible.
		listView.setVisibility(signedIn ? View.VISIBLE : View.GONE);
		notSignedInPanel.setVisibility(signedIn ? View.GONE : View.VISIBLE);
	}
}
