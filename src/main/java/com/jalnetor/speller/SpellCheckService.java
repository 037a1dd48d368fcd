package com.jalnetor.speller;

import com.jalnetor.commons.utils.CommonUtils;

import java.util.List;

public class SpellCheckService {

	/**
	 * Checks the text with the remote speller; a null language checks English.
	 */
	public static List<Suggestion> check(String text, String language) throws Exception {
		// The application-wide context from CommonUtils is used, so callers need no Context.
		return SpellerClient.checkSpellingForLanguage(CommonUtils.getContext(), text, language);
	}
}
