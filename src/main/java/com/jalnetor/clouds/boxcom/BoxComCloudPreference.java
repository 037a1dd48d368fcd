/*
 * Stores Box accounts under the key "box" in the shared "clouds" preferences.
 */
package com.jalnetor.clouds.boxcom;

import com.jalnetor.clouds.config.AccountsPreference;

public class BoxComCloudPreference extends AccountsPreference {
	public BoxComCloudPreference() {
		super("box");
	}
}
