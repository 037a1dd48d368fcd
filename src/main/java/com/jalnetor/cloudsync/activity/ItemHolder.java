package com.jalnetor.cloudsync.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Tag of a generic list row: the bound item and the row's views.
 */
class ItemHolder {
    Object item;
    /**
     * Created with the holder, so the row's views can be assigned without a null check.
     */
    Views views = new Views();

    static class Views {
        RelativeLayout container;
        View settings;
        CheckBox checkBox;
        TextView title;
        TextView subtitle;
        LinearLayout children;
    }
}
