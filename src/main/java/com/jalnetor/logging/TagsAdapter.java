/*
 * Supplies one checkbox row per TagItem and writes each click back into that item, so the dialog's
 * own list always holds the current selection.
 */
package com.jalnetor.logging;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.jalnetor.R;

import java.util.List;

public class TagsAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<TagItem> items;

    public TagsAdapter(Context context, List<TagItem> items) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the TagItem.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int index, View view, ViewGroup viewGroup) {
        // A new row is inflated on every call; the passed-in view is never reused.
        View row = inflater.inflate(R.layout.logcat_tags_dialog_item, viewGroup, false);
        final TagItem item = items.get(index);
        final CheckBox checkBox = (CheckBox) row.findViewById(R.id.checkbox);
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs after the click has toggled the box, so this copies the new state.
                item.checked = checkBox.isChecked();
            }
        });
        checkBox.setText(item.name);
        // setChecked does not fire the click listener, so restoring the saved state here does not
        // write back into the item.
        checkBox.setChecked(item.checked);
        return row;
    }
}
