package com.jalnetor.speller;

import android.content.Context;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Builds the speller's request document: the text to check, with digits and all-caps words left
 * out of the check.
 */
public class SpellerNative {

	public static Document createRequestNative(Context context, String text) throws ParserConfigurationException {
		Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		Element request = document.createElement("spellrequest");
		request.setAttribute("textalreadyclipped", "0");
		request.setAttribute("ignoredups", "0");
		request.setAttribute("ignoredigits", "1");
		request.setAttribute("ignoreallcaps", "1");
		Element textElement = document.createElement("text");
		// setTextContent adds the text as a text node, so markup characters in it are escaped when
		// the document is serialised.
		textElement.setTextContent(text);
		request.appendChild(textElement);
		document.appendChild(request);
		return document;
	}
}
