/*
 * Turns the spell checker's XML reply into a list of Suggestion objects as pull-parser events
 * arrive. Each "c" element must carry o, l and s attributes, which become offset, length and
 * count. The next non-blank text after it supplies the replacement words and completes the entry,
 * so a suggestion is added only when such text arrives.
 */
package com.jalnetor.speller;

import com.jalnetor.commons.xml.XmlPullHandler;
import com.jalnetor.pub.commons.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class SpellerXmlHandler extends XmlPullHandler {

	/**
	 * Filled in document order; getSuggestions returns this same live list.
	 */
	private ArrayList<Suggestion> suggestions = new ArrayList<Suggestion>();
	private Suggestion currentSuggestion;

	public List<Suggestion> getSuggestions() {
		return suggestions;
	}

	@Override
	protected void processStartElement(XmlPullParser xpp) {
		String name = xpp.getName();
		Map<String, String> attrs = getAttributes(xpp);

		if (name.equals("c")) {
			currentSuggestion = null;

			String o = attrs.get("o");
			String l = attrs.get("l");
			String s = attrs.get("s");

			// A missing attribute aborts the parse with a RuntimeException; a value that is not a
			// number fails in parseInt with NumberFormatException.
			if (o == null || l == null || s == null)
				throw new RuntimeException(String.format("Unexpected spell checker response: o = %s, l = %s, s = %s", o, l, s));

			currentSuggestion = new Suggestion();
			currentSuggestion.offset = Integer.parseInt(o);
			currentSuggestion.length = Integer.parseInt(l);
			currentSuggestion.count = Integer.parseInt(s);
		}
	}

	@Override
	protected void processText(XmlPullParser xpp) {
		String text = xpp.getText();

		// Text outside a "c" element, and white space between elements, is ignored.
		if (currentSuggestion == null || text.trim().length() == 0)
			return;

		// Suggestions are tab-separated; only the first text event of an element is used.
		currentSuggestion.suggestions = StringUtils.split(text, "\t");

		// Clearing currentSuggestion means any later text in the same element cannot overwrite the
		// replacements or add the entry twice.
		suggestions.add(currentSuggestion);
		currentSuggestion = null;
	}

}
