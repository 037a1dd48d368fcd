/*
 * Represents one entry on a preference screen: a plain item, a section header, a checkbox or a
 * list choice, selected by type. Values are stored untyped; checkbox items hold a Boolean, and
 * list items hold one of entryValues. Each setValue recomputes the summary, using the action
 * runnable if one is set, otherwise "on"/"off" for checkboxes or the label matching the value for
 * lists. notifyChange then forwards the value to the change listener. The fields are
 * package-private, so PreferenceItemList, PreferenceDialogs and the controller read and write them
 * directly.
 */
package com.elmelia.preferences;

import android.graphics.drawable.Drawable;
import android.preference.Preference;

import com.jalnetor.commons.utils.CommonUtils;

import java.util.List;

public class PreferenceItem {
	public PreferenceItem(PreferenceItemList owner) {
		this.owner = owner;
	}

	/**
	 * Does nothing when the item is disabled or has no click listener.
	 */
	public void performClick() {
		if (enabled && clickListener != null) {
			clickListener.onClick(this);
		}
	}

	/**
	 * Requires value to already be a Boolean, because isChecked unboxes it.
	 */
	public void toggle() {
		if (enabled) {
			setValue(!isChecked());
			notifyChange();
		}
	}

	/**
	 * Unlike toggle, does not notify the change listener and ignores the enabled flag.
	 */
	public void setChecked(boolean state) {
		setValue(state);
	}

	public void notifyChange() {
		if (changeListener != null) {
			// Passes null as the Preference argument, so listeners can rely only on the new value.
			changeListener.onPreferenceChange(null, value);
		}
	}

	public void setValue(Object newValue) {
		value = newValue;
		updateSummary();
	}

	/**
	 * When set, the action runnable replaces the built-in summary for every type. For a list with
	 * values [a, b] and labels [A, B], value b gives index 1 and summary B.
	 */
	private void updateSummary() {
		if (action != null) {
			action.run();
		} else if (type == PreferenceItem.TYPE_CHECKBOX) {
			summary = isChecked() ? "on" : "off";
		} else if (type == PreferenceItem.TYPE_LIST) {
			int index = CommonUtils.indexOfEqual(entryValues, value);
			summary = CommonUtils.getAt(entryLabels, index);
		}
	}

	/**
	 * A null value unboxes with a NullPointerException and any non-Boolean value fails the cast; a
	 * checkbox fresh from addCheckBox has a null value until setValue or setChecked.
	 */
	public boolean isChecked() {
		return (Boolean) value;
	}

	public void setOnChangeListener(Preference.OnPreferenceChangeListener listener) {
		changeListener = listener;
	}

	public void setOnClickListener(PreferenceClickListener listener) {
		clickListener = listener;
	}

	public PreferenceClickListener getOnClickListener() {
		return clickListener;
	}

	public Object getValue() {
		return value;
	}

	public CharSequence getSummary() {
		return summary;
	}

	public String getTitle() {
		return title;
	}

	public void setSummary(String newSummary) {
		summary = newSummary;
	}

	public void setEnabled(boolean newEnabled) {
		this.enabled = newEnabled;
	}

	public int getType() {
		return type;
	}

	public void setTag(Object tag) {
		this.tag = tag;
	}

	public <T> T getTag() {
		return CommonUtils.castUnchecked(tag);
	}

	public void setIcon(Drawable drawable) {
		this.icon = drawable;
	}

	public void setIconResId(int resId) {
		this.iconResId = resId;
	}

	public void setType(int newType) {
		type = newType;
	}

	public void disable() {
		enabled = false;
	}

	/**
	 * A RefreshListener must be available from CommonUtils.getService, since its onRefresh is
	 * called directly by refreshAdapter.
	 */
	public void hide() {
		visible = false;
		refreshAdapter();
	}

	public void show() {
		visible = true;
		refreshAdapter();
	}

	public boolean isVisible() {
		return visible;
	}

	private void refreshAdapter() {
		final RefreshListener listener = CommonUtils.getService(RefreshListener.class);
		listener.onRefresh();
	}

	/**
	 * One of the TYPE_ constants below.
	 */
	int type;
	String title;
	CharSequence summary;
	Object value;

	/**
	 * Used by TYPE_LIST items; the label at index i names the value at index i.
	 */
	List<?> entryValues;
	List<CharSequence> entryLabels;

	Preference.OnPreferenceChangeListener changeListener;
	PreferenceClickListener clickListener;

	Object tag;
	Drawable icon;
	int iconResId;
	/**
	 * When non-null, run on each setValue instead of computing the summary.
	 */
	Runnable action;

	boolean enabled = true;
	boolean visible = true;

	PreferenceItemList owner;

	public static final int TYPE_ITEM = 1;
	public static final int TYPE_SECTION = 2;
	public static final int TYPE_CHECKBOX = 3;
	public static final int TYPE_LIST = 4;
}
