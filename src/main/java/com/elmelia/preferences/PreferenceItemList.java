/*
 * Builds an ordered list of PreferenceItems. Each add method creates an item owned by this list,
 * fills in its title, type and optional summary or icon, appends it to items and returns it for
 * further setup. addListPreference also attaches the single-choice dialog, using the context
 * passed to the constructor. createHeader is the one factory that builds an item without appending
 * it. getItems returns the live backing list, so later additions are visible through any reference
 * already obtained.
 */
package com.elmelia.preferences;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.jalnetor.commons.utils.CommonUtils;
import com.jalnetor.commons.utils.ResourceUtils;

import java.util.List;

public class PreferenceItemList {
	public PreferenceItemList(Context context) {
		this.context = context;
	}

	/**
	 * Each appending factory goes through here, so items join the list in call order.
	 */
	private PreferenceItem createItem() {
		PreferenceItem item = new PreferenceItem(this);
		items.add(item);
		return item;
	}

	/**
	 * Icon resource id 0 means no icon; the adapter hides the icon when neither a drawable nor an
	 * id is set.
	 */
	public PreferenceItem addItem(String title) {
		return addItemWithIconResId(title, 0);
	}

	public PreferenceItem addItemWithIconResId(String title, int iconResId) {
		PreferenceItem item = createItem();
		item.title = title;
		item.type = PreferenceItem.TYPE_ITEM;
		item.iconResId = iconResId;
		return item;
	}

	public PreferenceItem addItemWithSummaryAndIconResId(String title, String summary, int iconResId) {
		PreferenceItem item = createItem();
		item.title = title;
		item.summary = summary;
		item.type = PreferenceItem.TYPE_ITEM;
		item.iconResId = iconResId;
		return item;
	}

	public PreferenceItem addItemWithSummaryAndIcon(String title, String summary, Drawable drawable) {
		PreferenceItem item = createItem();
		item.title = title;
		item.summary = summary;
		item.type = PreferenceItem.TYPE_ITEM;
		item.icon = drawable;
		return item;
	}

	/**
	 * Not added to items; the caller decides where this section header is placed.
	 */
	public PreferenceItem createHeader(String title) {
		PreferenceItem header = new PreferenceItem(this);
		header.title = title;
		header.type = PreferenceItem.TYPE_SECTION;
		return header;
	}

	public PreferenceItem addHeader(String title) {
		PreferenceItem item = createItem();
		item.title = title;
		item.type = PreferenceItem.TYPE_SECTION;
		return item;
	}

	public PreferenceItem addCheckBox(String title) {
		PreferenceItem item = createItem();
		item.title = title;
		item.type = PreferenceItem.TYPE_CHECKBOX;
		return item;
	}

	public List<PreferenceItem> getItems() {
		return items;
	}

	/**
	 * labels and values must line up by index; both the dialog and the summary look up the value's
	 * position in values. The value starts null, so no dialog row is preselected at first.
	 */
	public PreferenceItem addListPreference(String title, List<CharSequence> labels, List<?> values) {
		PreferenceItem item = createItem();
		item.type = PreferenceItem.TYPE_LIST;
		item.title = title;
		item.entryValues = values;
		item.entryLabels = labels;
		PreferenceDialogs.bindDialogAction(context, item);
		return item;
	}

	/**
	 * Labels are read as CharSequences and values as Strings, so values picked from the dialog are
	 * Strings.
	 */
	public PreferenceItem addItemWithResIds(String title, int labelsResId, int valuesResId) {
		return addListPreference(title, ResourceUtils.getCharSequenceList(labelsResId), ResourceUtils.getStringList(valuesResId));
	}

	/**
	 * Appends an existing item without changing its owner.
	 */
	public void addPreference(PreferenceItem item) {
		items.add(item);
	}

	public void addAll(List<PreferenceItem> newItems) {
		items.addAll(newItems);
	}

	/**
	 * Clears in place, so references obtained from getItems see the new contents.
	 */
	public void replaceAll(List<PreferenceItem> newItems) {
		items.clear();
		items.addAll(newItems);
	}

	private List<PreferenceItem> items = CommonUtils.newArrayList();
	private Context context;
}
