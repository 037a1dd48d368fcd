/*
 * Long-click listener that does nothing and returns false, so it does not consume the event.
 */
package com.jalnetor.commons;

import android.view.View;

class NoOpLongClickListener implements View.OnLongClickListener {
    @Override
    public boolean onLongClick(View v) {
        return false;
    }

}
