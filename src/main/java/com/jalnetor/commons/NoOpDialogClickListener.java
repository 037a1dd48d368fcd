/*
 * Dialog click listener that ignores which button was pressed and does nothing.
 */
package com.jalnetor.commons;

import android.content.DialogInterface;

class NoOpDialogClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
