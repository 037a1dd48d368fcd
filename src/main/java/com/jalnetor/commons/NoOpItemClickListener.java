/*
 * Item click listener that ignores every click, whatever position or id is passed.
 */
package com.jalnetor.commons;

import android.view.View;
import android.widget.AdapterView;

class NoOpItemClickListener implements AdapterView.OnItemClickListener {
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
