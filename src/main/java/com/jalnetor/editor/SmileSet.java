/*
 * Groups smile entries with a tab icon and a selection.
 */
package com.jalnetor.editor;

import java.util.List;

public class SmileSet {
	public List<SmileEntry> items;
	public int defaultPreviewRes;
	public SmileSelection selection;
}
