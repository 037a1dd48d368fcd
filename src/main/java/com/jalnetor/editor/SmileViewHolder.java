/*
 * Carries the image and border views for one smile grid item.
 */
package com.jalnetor.editor;

import android.view.View;
import android.widget.ImageView;

class SmileViewHolder {
	public ImageView image;
	public View border;
}
