/*
 * Carries the swatch and border views for one colour grid item.
 */
package com.jalnetor.editor;

import android.view.View;

class SelectableColorHolder {
	public View swatch;
	public View border;
}
