/*
 * Carries the grid view found in the smile dialog's layout.
 */
package com.jalnetor.editor;

import android.widget.GridView;

class GridHolder {
	public GridView grid;
}
