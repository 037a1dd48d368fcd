/*
 * View click listener with an empty body, so clicks have no effect.
 */
package com.jalnetor.commons;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
    }

}
