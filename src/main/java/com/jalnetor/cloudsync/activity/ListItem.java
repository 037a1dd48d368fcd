package com.jalnetor.cloudsync.activity;

import android.view.View;

/**
 * One row of StartActivity's generic list: its value and an optional child view.
 */
class ListItem {
    Object value;
    View childView;
    int childHeight;
}
