package com.jalnetor.filebrowser.selection;

import com.jalnetor.filebrowser.utils.DensityUtils;

/**
 * The selection column of the rows: in compact mode a folder's menu button takes its width, so
 * rows line up whether or not they can be checked.
 */
public class SelectionState {
	private int width;

	/** Called on every list refresh: picks up a changed screen density. */
	public void update() {
		width = DensityUtils.dpToPx(48);
	}

	public int getWidth() {
		// 0 means not measured yet, so the first read measures it.
		if (width == 0)
			update();
		return width;
	}
}
