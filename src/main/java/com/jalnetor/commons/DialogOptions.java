/*
 * Shared dialog click listener that ignores every click, for use instead of null.
 */
package com.jalnetor.commons;

import android.content.DialogInterface;

public interface DialogOptions {
    DialogInterface.OnClickListener NO_OP_DIALOG_CLICK_LISTENER = new NoOpDialogClickListener();
}
