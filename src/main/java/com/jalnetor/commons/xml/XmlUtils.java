/*
 * Serializes a DOM Document to a String with a JAXP identity Transformer.
 */
package com.jalnetor.commons.xml;

import org.w3c.dom.Document;

import java.io.StringWriter;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

public class XmlUtils {

	/**
	 * The document as UTF-8 XML text.
	 */
	public static String serialize(Document document) {
		try {
			StringWriter writer = new StringWriter();
			javax.xml.transform.Transformer transformer = TransformerFactory.newInstance().newTransformer();
			// Only the declared encoding is set; output goes to a StringWriter, so the result
			// holds characters, not encoded bytes.
			transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			transformer.transform(new DOMSource(document), new StreamResult(writer));
			return writer.toString();
		} catch (TransformerException e) {
			// Transformer failures become an unchecked IllegalStateException with the original as
			// its cause.
			throw new IllegalStateException(e);
		}
	}
}
