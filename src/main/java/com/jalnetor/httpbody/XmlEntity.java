/*
 * Wraps an XML string as a UTF-8 HTTP entity.
 */
package com.jalnetor.httpbody;

import java.io.UnsupportedEncodingException;

import my.apache.http.entity.StringEntity;

public class XmlEntity extends StringEntity {
	public static final String XML_CONTENT_TYPE = "text/xml;charset=utf-8";

	public XmlEntity(String xml) throws UnsupportedEncodingException {
		super(xml, "utf-8");
		// Replaces the content type the superclass constructor set, so the header says text/xml.
		setContentType(XML_CONTENT_TYPE);
	}
}
