/*
 * Widgets of one list row, assigned at row creation and reused on every rebind.
 */
package com.jalnetor.cloudsync.filemanager;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

class RowViews {
    public TextView title;
    public TextView subtitle;
    protected ImageView icon;
    protected Button button;
}
