/*
 * MyActivity that, whenever its content changes, finds the required list view, attaches an
 * optional empty view and routes item clicks to the overridable onListItemClick hook.
 */
package com.jalnetor.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

public class MyListActivity extends MyActivity {
	/**
	 * Null until onContentChanged has run.
	 */
	ListView listView;
	private ListAdapter adapter;

	@Override
	public void onContentChanged() {
		super.onContentChanged();
		View emptyView = findViewById(android.R.id.empty);
		listView = (ListView) findViewById(android.R.id.list);
		if (listView == null) {
			// Any content without a view with the android.R.id.list id throws here.
			throw new RuntimeException("Your content must have a ListView whose id attribute is 'android.R.id.list'");
		}
		if (emptyView != null) {
			listView.setEmptyView(emptyView);
		}
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onListItemClick(listView, view, position, id);
			}
		});
	}

	/**
	 * Clicks are ignored by default; subclasses override to react.
	 */
	protected void onListItemClick(ListView l, View v, int position, long id) {
	}

	public ListView getListView() {
		return listView;
	}

	public void setListAdapter(ListAdapter adapter) {
		// Locks on the activity while swapping adapters; listView is null until content is set, so
		// call this only after setContentView.
		synchronized (this) {
			this.adapter = adapter;
			listView.setAdapter(adapter);
		}
	}

	public ListAdapter getListAdapter() {
		return adapter;
	}
}
