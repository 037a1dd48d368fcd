/*
 * Carries the looked-up swatch text view for one getView call.
 */
package com.jalnetor.editor;

import android.widget.TextView;

class ColorSwatchHolder {
	public TextView label;
}
