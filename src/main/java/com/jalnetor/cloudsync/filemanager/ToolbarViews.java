/*
 * Activity-level widgets: breadcrumb spinner, hidden title text and the bottom select button.
 */
package com.jalnetor.cloudsync.filemanager;

import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

class ToolbarViews {
    public Spinner spinner;
    public TextView title;
    public Button button;
}
