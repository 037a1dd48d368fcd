/*
 * Shows the two smile sets as tabs over one shared grid and closes when an item is tapped.
 * Changing tabs points the adapter at the matching set and refreshes the grid. A tap records the
 * position in that set's own selection and in selectedIndex, then dismisses, and getSelectedItem
 * reads the item back through the adapter.
 */
package com.jalnetor.editor;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;

import com.jalnetor.R;

public class SmileDialog extends Dialog implements OnTabChangeListener {
	private SmileGridAdapter adapter;
	private TabHost tabHost;
	private SmileSet currentSet;
	private GridHolder gridHolder = new GridHolder();
	/**
	 * A value of -1 means nothing has been chosen in this dialog yet.
	 */
	private int selectedIndex = -1;

	public SmileDialog(Context context, SmileGridAdapter adapter) {
		super(context);
		this.adapter = adapter;
	}

	public Object getSelectedItem() {
		// Reads from whichever set the adapter holds, which is the set of the tab that was active
		// when the item was tapped.
		return selectedIndex == -1 ? null : adapter.getItem(selectedIndex);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features have to be requested before any content is set, so this comes before
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.editor_smiles_grid);
		setCanceledOnTouchOutside(true);

		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		tabHost.setup();
		tabHost.setOnTabChangedListener(this);

		// These tab ids must match the strings tested in onTabChanged.
		addTab("a", SmileSets.googleSet1.defaultPreviewRes);
		addTab("b", SmileSets.googleSet2.defaultPreviewRes);

		findGrid();
		setupItemClick();
		adapter.setSmileSet(SmileSets.googleSet1);
		gridHolder.grid.setAdapter(adapter);
		// Switching to the second tab and back makes onTabChanged run for the first tab after the
		// grid and adapter are wired. This leaves currentSet and the adapter both on the first
		// set.
		tabHost.setCurrentTab(1);
		tabHost.setCurrentTab(0);
	}

	private void addTab(String label, int iconResId) {
		TabHost.TabSpec spec = tabHost.newTabSpec(label);
		// Both tabs show the same grid view, so changing tabs only swaps the adapter's data.
		spec.setContent(R.id.grid);
		spec.setIndicator(null, loadIcon(iconResId));
		tabHost.addTab(spec);
	}

	private Drawable loadIcon(int iconResId) {
		return getContext().getResources().getDrawable(iconResId);
	}

	private void setupItemClick() {
		gridHolder.grid.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onItemChosen(position);
			}
		});
	}

	protected void onItemChosen(int position) {
		// The selection lives in the static set, so it outlasts this dialog.
		currentSet.selection.select(position);
		selectedIndex = position;
		dismiss();
	}

	private void findGrid() {
		gridHolder.grid = (GridView) findViewById(R.id.grid);
	}

	@Override
	public void onTabChanged(String tabId) {
		// An unknown tab id keeps the previous currentSet, but the adapter is still reset and
		// refreshed.
		if ("a".equals(tabId)) {
			currentSet = SmileSets.googleSet1;
		} else if ("b".equals(tabId)) {
			currentSet = SmileSets.googleSet2;
		}
		adapter.setSmileSet(currentSet);
		adapter.notifyDataSetChanged();
	}
}
