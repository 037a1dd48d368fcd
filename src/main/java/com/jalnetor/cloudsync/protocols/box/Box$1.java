package com.jalnetor.cloudsync.protocols.box;

import com.jalnetor.commons.utils.ContentWriter;

import java.io.OutputStream;

import my.apache.http.entity.mime.content.ContentBody;

/**
 * Writes a multipart body part to a stream so contentBodyToString can render it as text for
 * logging.
 */
class Box$1 implements ContentWriter {

	final Box owner;
	private final ContentBody body;

	Box$1(Box aOwner, ContentBody aBody) {
		owner = aOwner;
		body = aBody;
	}

	@Override
	public void writeContent(OutputStream out) throws Exception {
		body.writeTo(out);
	}
}
