/*
 * Loads the language codes from the R.array.language_values resource once and maps between list
 * positions and codes.
 */
package com.jalnetor.speller;

import android.app.Activity;
import android.content.res.Resources;

import com.jalnetor.R;

public class LanguageList {

	private Resources resources;
	private String[] languages;

	public LanguageList(Activity activity) {
		this.resources = activity.getResources();
		this.languages = resources.getStringArray(R.array.language_values);
	}

	public String getLanguage(int position) {
		// Throws ArrayIndexOutOfBoundsException for a position outside the array.
		return languages[position];
	}

	/**
	 * Linear search for the first exact match; returns -1 when the code is absent, including for
	 * null.
	 */
	public int indexOfLanguage(String language) {
		for (int i = 0; i < languages.length; i++)
			if (languages[i].equals(language))
				return i;

		return -1;
	}

}
