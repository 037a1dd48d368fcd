/*
 * Mirrors a BaseAdapter's rows as child views of a vertical LinearLayout, with no view recycling.
 * setAdapter registers an observer so each change or invalidation calls refresh. refresh rebuilds
 * every row through the adapter's getView, then grows or shrinks the child list to the new count.
 * itemCount records how many rows were built last time and is assumed to match the container's
 * children.
 */
package com.jalnetor.logging;

import android.database.DataSetObserver;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

public class AdapterContainer {
    private BaseAdapter adapter;
    private int itemCount;
    private LinearLayout container;

    public AdapterContainer(LinearLayout container) {
        this.container = container;
        container.setOrientation(LinearLayout.VERTICAL);
    }

    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
        this.adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                refresh();
            }

            @Override
            public void onInvalidated() {
                refresh();
            }
        });
        refresh();
    }

    /**
     * Every existing row is rebuilt, not only changed ones. Example: going from 5 rows to 3
     * replaces rows 0–2 and removes row 4, then row 3; going from 2 to 4 replaces rows 0–1 and
     * appends rows 2 and 3. setAdapter must have run first.
     */
    public void refresh() {
        int newCount = adapter.getCount();
        for (int i = 0; i < Math.min(itemCount, newCount); i++) {
            replaceItemAt(i, createItemView(i));
        }

        if (itemCount > newCount) {
            // Remove from the end so the remaining indexes stay valid.
            for (int i = itemCount - 1; i >= newCount; i--) {
                removeItemAt(i);
            }
        } else {
            for (int i = itemCount; i < newCount; i++) {
                addItem(createItemView(i));
            }
        }

        itemCount = newCount;
    }

    public View createItemView(int index) {
        return adapter.getView(index, null, container);
    }

    public void removeItemAt(int index) {
        container.removeViewAt(index);
    }

    /**
     * Focus is read before the old view leaves the layout and then moved to its replacement, so a
     * focused row keeps focus across refreshes.
     */
    private void replaceItemAt(int index, View view) {
        View oldView = container.getChildAt(index);
        boolean focused = oldView.hasFocus();
        container.removeViewAt(index);
        container.addView(view, index);
        if (focused) {
            view.requestFocus();
        }
    }

    public void addItem(View view) {
        container.addView(view);
    }

    public void removeAllItems() {
        container.removeAllViews();
    }
}
