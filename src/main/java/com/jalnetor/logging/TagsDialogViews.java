/*
 * Holds the dialog's OK, Cancel and list views, filled by TagsDialog.bindViews after
 * setContentView.
 */
package com.jalnetor.logging;

import android.widget.Button;
import android.widget.ListView;

class TagsDialogViews {
    public Button okButton;
    public Button cancelButton;
    public ListView list;
}
