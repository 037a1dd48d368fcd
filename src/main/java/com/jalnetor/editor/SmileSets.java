/*
 * Defines the two built-in smile sets as static singletons, built once when the class is first
 * used. Each set gets its own entry list, a new SmileSelection and a tab icon taken from one of
 * its entries. Because the sets are static, the same lists and selections are shared by every
 * dialog and adapter that uses them. That means a choice recorded in a selection is still there
 * the next time the dialog opens. A position in an item list is the same index used for the grid
 * cell and for the selection.
 */
package com.jalnetor.editor;

import com.jalnetor.R;

import java.util.ArrayList;
import java.util.List;

public class SmileSets {
	/**
	 * The fields are built in declaration order when the class loads, and anything that fails
	 * there surfaces as a class initialization error.
	 */
	public static final SmileSet googleSet1 = createGoogleSet1();
	public static final SmileSet googleSet2 = createGoogleSet2();

	private static SmileSet createGoogleSet1() {
		SmileSet smileSet = new SmileSet();
		smileSet.items = createGoogle1Items();
		// Each set has its own selection, so choosing in one tab does not mark anything in the
		// other.
		smileSet.selection = new SmileSelection();
		// The first set's tab icon is the small preview of its first entry, which needs the list
		// to be non-empty.
		smileSet.defaultPreviewRes = smileSet.items.get(0).previewResId;
		return smileSet;
	}

	private static SmileSet createGoogleSet2() {
		SmileSet smileSet = new SmileSet();
		smileSet.items = createGoogle2Items();
		smileSet.selection = new SmileSelection();
		// Entries in the second set have no preview, so the full image of the entry at index 1 is
		// used as the tab icon, which needs at least two entries.
		smileSet.defaultPreviewRes = smileSet.items.get(1).resId;
		return smileSet;
	}

	/**
	 * Returns 38 entries, each with a full image and a separate preview drawable.
	 */
	private static List<SmileEntry> createGoogle1Items() {
		List<SmileEntry> items = new ArrayList<SmileEntry>();
		// Adding order fixes the grid position, so inserting an entry here shifts the index of
		// every later entry in the set's selection.
		items.add(new SmileEntry(R.drawable.google_1_01, R.drawable.google_1_01_preview));
		items.add(new SmileEntry(R.drawable.google_1_02, R.drawable.google_1_02_preview));
		items.add(new SmileEntry(R.drawable.google_1_03, R.drawable.google_1_03_preview));
		items.add(new SmileEntry(R.drawable.google_1_04, R.drawable.google_1_04_preview));
		items.add(new SmileEntry(R.drawable.google_1_05, R.drawable.google_1_05_preview));
		items.add(new SmileEntry(R.drawable.google_1_06, R.drawable.google_1_06_preview));
		items.add(new SmileEntry(R.drawable.google_1_07, R.drawable.google_1_07_preview));
		items.add(new SmileEntry(R.drawable.google_1_08, R.drawable.google_1_08_preview));
		items.add(new SmileEntry(R.drawable.google_1_09, R.drawable.google_1_09_preview));
		items.add(new SmileEntry(R.drawable.google_1_10, R.drawable.google_1_10_preview));
		items.add(new SmileEntry(R.drawable.google_1_11, R.drawable.google_1_11_preview));
		items.add(new SmileEntry(R.drawable.google_1_12, R.drawable.google_1_12_preview));
		items.add(new SmileEntry(R.drawable.google_1_13, R.drawable.google_1_13_preview));
		items.add(new SmileEntry(R.drawable.google_1_14, R.drawable.google_1_14_preview));
		items.add(new SmileEntry(R.drawable.google_1_15, R.drawable.google_1_15_preview));
		items.add(new SmileEntry(R.drawable.google_1_16, R.drawable.google_1_16_preview));
		items.add(new SmileEntry(R.drawable.google_1_17, R.drawable.google_1_17_preview));
		items.add(new SmileEntry(R.drawable.google_1_18, R.drawable.google_1_18_preview));
		items.add(new SmileEntry(R.drawable.google_1_19, R.drawable.google_1_19_preview));
		items.add(new SmileEntry(R.drawable.google_1_20, R.drawable.google_1_20_preview));
		items.add(new SmileEntry(R.drawable.google_1_21, R.drawable.google_1_21_preview));
		items.add(new SmileEntry(R.drawable.google_1_22, R.drawable.google_1_22_preview));
		items.add(new SmileEntry(R.drawable.google_1_23, R.drawable.google_1_23_preview));
		items.add(new SmileEntry(R.drawable.google_1_24, R.drawable.google_1_24_preview));
		items.add(new SmileEntry(R.drawable.google_1_25, R.drawable.google_1_25_preview));
		items.add(new SmileEntry(R.drawable.google_1_26, R.drawable.google_1_26_preview));
		items.add(new SmileEntry(R.drawable.google_1_27, R.drawable.google_1_27_preview));
		items.add(new SmileEntry(R.drawable.google_1_28, R.drawable.google_1_28_preview));
		items.add(new SmileEntry(R.drawable.google_1_29, R.drawable.google_1_29_preview));
		items.add(new SmileEntry(R.drawable.google_1_30, R.drawable.google_1_30_preview));
		items.add(new SmileEntry(R.drawable.google_1_31, R.drawable.google_1_31_preview));
		items.add(new SmileEntry(R.drawable.google_1_32, R.drawable.google_1_32_preview));
		items.add(new SmileEntry(R.drawable.google_1_33, R.drawable.google_1_33_preview));
		items.add(new SmileEntry(R.drawable.google_1_34, R.drawable.google_1_34_preview));
		items.add(new SmileEntry(R.drawable.google_1_35, R.drawable.google_1_35_preview));
		items.add(new SmileEntry(R.drawable.google_1_36, R.drawable.google_1_36_preview));
		items.add(new SmileEntry(R.drawable.google_1_37, R.drawable.google_1_37_preview));
		items.add(new SmileEntry(R.drawable.google_1_38, R.drawable.google_1_38_preview));
		return items;
	}

	/**
	 * Returns 20 entries built with the one-argument constructor, so the grid shows their full
	 * images.
	 */
	private static List<SmileEntry> createGoogle2Items() {
		List<SmileEntry> items = new ArrayList<SmileEntry>();
		items.add(new SmileEntry(R.drawable.google_2_01));
		items.add(new SmileEntry(R.drawable.google_2_02));
		items.add(new SmileEntry(R.drawable.google_2_03));
		items.add(new SmileEntry(R.drawable.google_2_04));
		items.add(new SmileEntry(R.drawable.google_2_05));
		items.add(new SmileEntry(R.drawable.google_2_06));
		items.add(new SmileEntry(R.drawable.google_2_07));
		items.add(new SmileEntry(R.drawable.google_2_08));
		items.add(new SmileEntry(R.drawable.google_2_09));
		items.add(new SmileEntry(R.drawable.google_2_10));
		items.add(new SmileEntry(R.drawable.google_2_11));
		items.add(new SmileEntry(R.drawable.google_2_12));
		items.add(new SmileEntry(R.drawable.google_2_13));
		items.add(new SmileEntry(R.drawable.google_2_14));
		items.add(new SmileEntry(R.drawable.google_2_15));
		items.add(new SmileEntry(R.drawable.google_2_16));
		items.add(new SmileEntry(R.drawable.google_2_17));
		items.add(new SmileEntry(R.drawable.google_2_18));
		items.add(new SmileEntry(R.drawable.google_2_19));
		items.add(new SmileEntry(R.drawable.google_2_20));
		return items;
	}
}
