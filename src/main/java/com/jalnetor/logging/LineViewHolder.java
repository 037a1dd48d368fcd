/*
 * Holds the text view of one logcat row for LogcatAdapter.
 */
package com.jalnetor.logging;

import android.widget.TextView;

class LineViewHolder {
	public TextView text;

}
