/*
 * Drives an XmlPullParser from its current event to the end of the document, calling
 * processStartElement for each start tag and processText for each text event; other events are
 * passed over. Both hooks do nothing unless a subclass overrides them.
 */
package com.jalnetor.commons.xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Walks a pull parser's document and hands each start tag and text to the subclass.
 */
public abstract class XmlPullHandler {

	public void processDocument(XmlPullParser xpp) throws XmlPullParserException, IOException {
		// Starts from the current event, so anything the parser has already moved past is not
		// handed on.
		int event = xpp.getEventType();
		while (event != XmlPullParser.END_DOCUMENT) {
			if (event == XmlPullParser.START_TAG) {
				processStartElement(xpp);
			} else if (event == XmlPullParser.TEXT) {
				processText(xpp);
			}
			event = xpp.next();
		}
	}

	protected void processStartElement(XmlPullParser xpp) {
	}

	protected void processText(XmlPullParser xpp) {
	}

	protected Map<String, String> getAttributes(XmlPullParser xpp) {
		Map<String, String> attributes = new HashMap<String, String>();
		// Off a start tag getAttributeCount returns -1, so the loop never runs and the map stays
		// empty.
		for (int i = 0; i < xpp.getAttributeCount(); i++) {
			attributes.put(xpp.getAttributeName(i), xpp.getAttributeValue(i));
		}
		return attributes;
	}
}
