/*
 * Receives the clicked PreferenceItem; PreferenceItem.performClick calls it only while that item
 * is enabled.
 */
package com.elmelia.preferences;

public interface PreferenceClickListener {
	public void onClick(PreferenceItem item);
}
