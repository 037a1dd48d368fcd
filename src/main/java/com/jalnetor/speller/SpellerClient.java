/*
 * Sends text to a remote spell-check service and returns its suggestions. The request is an XML
 * document built by SpellerNative.createRequestNative and serialized by XmlUtils. It is written to
 * the server URL taken from SpellerSettings, with the language as a query parameter. The XML reply
 * is parsed by SpellerXmlHandler into Suggestion objects. checkSpelling is the same call with no
 * language.
 */
package com.jalnetor.speller;

import android.content.Context;

import com.jalnetor.commons.xml.XmlUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class SpellerClient {

	public static List<Suggestion> checkSpelling(Context context, String t) throws IOException, XmlPullParserException, ParserConfigurationException {
		return checkSpellingForLanguage(context, t, null);
	}

	public static List<Suggestion> checkSpellingForLanguage(Context context, String t, String language) throws IOException, XmlPullParserException,
			ParserConfigurationException {
		String requestBody = buildRequestBody(context, t);

		// The service's address is a setting: each check is posted to the server SpellerSettings names.
		String server = SpellerSettings.getInstance().server;
		URL url;
		// A null language falls back to "?lang=en&hl=en". Otherwise the code is appended
		// unencoded, so "de" gives server + "?lang=de".
		if (language == null)
			url = new URL(server + "?lang=en&hl=en");
		else
			url = new URL(server + "?lang=" + language);

		URLConnection con = url.openConnection();
		// Must be set before getOutputStream; for an HTTP connection, enabling output makes the
		// request a POST.
		con.setDoOutput(true);

		// Without a charset argument, OutputStreamWriter encodes with the platform's default
		// charset.
		OutputStreamWriter wr = new OutputStreamWriter(con.getOutputStream());
		wr.write(requestBody.toString());
		wr.close();

		// The response is requested only after the body is written and the writer closed; for
		// HTTP, an error status makes this call throw IOException.
		InputStream inputStream = con.getInputStream();
		try {
			return parseResponse(inputStream);
		} finally {
			inputStream.close();
		}
	}

	private static String buildRequestBody(Context context, String t) throws FactoryConfigurationError, ParserConfigurationException, IOException {
		Document document = createRequest(context, t);
		String xml = XmlUtils.serialize(document);
		return xml;
	}

	private static Document createRequest(Context context, String t) throws FactoryConfigurationError, ParserConfigurationException {
		return SpellerNative.createRequestNative(context, t);
	}

	private static List<Suggestion> parseResponse(InputStream inputStream) throws XmlPullParserException, IOException {
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		XmlPullParser xpp = factory.newPullParser();
		// A null encoding lets the pull parser detect the encoding from the stream or the XML
		// declaration.
		xpp.setInput(inputStream, null);

		SpellerXmlHandler handler = new SpellerXmlHandler();
		handler.processDocument(xpp);

		return handler.getSuggestions();
	}

}
