/*
 * Names one smile image and its optional smaller grid preview.
 */
package com.jalnetor.editor;

public class SmileEntry {
	public SmileEntry(int resId, int smallResId) {
		this.resId = resId;
		this.previewResId = smallResId;
		this.label = " ";
	}

	/**
	 * previewResId stays 0 here, which the grid treats as "show resId".
	 */
	public SmileEntry(int resId) {
		this.resId = resId;
		this.label = " ";
	}

	public int resId;
	public int previewResId;
	public String label;
}
