/*
 * Static helpers for the speller. create wires a new SpellCheckController into a SuggestionPopup
 * for one editor. saveLanguage2 and getLanguage2 write and read the language in the
 * SpellerSettings singleton and log under the "SpellCheck" Track tag.
 */
package com.jalnetor.speller;

import android.widget.EditText;
import android.widget.ProgressBar;

import com.jalnetor.activity.MyActivity;
import com.jalnetor.commons.diagnostic.Track;

public class SpellCheckerUtils {

	public static SuggestionPopup create(MyActivity activity, EditText editText, ProgressBar progressBar) {
		SpellCheckController controller = new SpellCheckController(activity, editText, progressBar);
		SuggestionPopup suggestionPopup = new SuggestionPopup(activity, editText, controller);
		return suggestionPopup;
	}

	public static void saveLanguage2(String language) {
		log("saveLanguage(%s)", language);
		SpellerSettings settings = SpellerSettings.getInstance();
		settings.language = language;
		// Persists the setting; SpellCheckController reads this language at the start of its next
		// check.
		settings.save();
	}

	public static String getLanguage2() {
		String language = SpellerSettings.getInstance().language;
		log("getLanguage() = %s", language);
		return language;
	}

	/**
	 * Builds no log message when the "SpellCheck" tag is disabled in Track.
	 */
	private static void log(String format, Object... args) {
		if (!Track.isDisabled("SpellCheck"))
			Track.me("SpellCheck", "[SpellCheckerUtils] " + format, args);
	}

}
