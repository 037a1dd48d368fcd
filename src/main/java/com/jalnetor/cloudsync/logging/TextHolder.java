/*
 * Holds the TextView of one log row for LogViewHolder.
 */
package com.jalnetor.cloudsync.logging;

import android.widget.TextView;

class TextHolder {
    public TextView textView;
}
