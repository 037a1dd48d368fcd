/*
 * Extends MultipartEntity so that, when HttpFactory tracking is enabled, each added form part is
 * also logged as one line. A string part is logged as its name and the text read back from its
 * body. Any other body type is logged by class name, charset, content length, filename and MIME
 * type. The constructors that take a mode also log the mode.
 */
package com.jalnetor.pub.clouds.utils.http;

import com.jalnetor.commons.diagnostic.Track;
import com.jalnetor.pub.commons.utils.StringUtils;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.Charset;

import my.apache.http.entity.mime.FormBodyPart;
import my.apache.http.entity.mime.HttpMultipartMode;
import my.apache.http.entity.mime.MultipartEntity;
import my.apache.http.entity.mime.content.ContentBody;
import my.apache.http.entity.mime.content.StringBody;

public class LoggingMultipartEntity extends MultipartEntity {

	/**
	 * Unlike the other constructors, this one logs nothing.
	 */
	public LoggingMultipartEntity() {
		super();
	}

	public LoggingMultipartEntity(HttpMultipartMode mode) {
		super(mode);
		HttpFactory.log("new MultipartEntity: %s", mode);
	}

	public LoggingMultipartEntity(HttpMultipartMode mode, String boundary, Charset charset) {
		super(mode, boundary, charset);
		HttpFactory.log("new MultipartEntity: %s. Boundary: %s. Charset: %s", mode, boundary, charset);
	}

	@Override
	public void addPart(FormBodyPart part) {
		// The part is added whether or not tracking is on; everything after this line only builds
		// the log line.
		super.addPart(part);

		if (HttpFactory.isEnableTracking()) {
			StringBuilder sb = new StringBuilder();
			sb.append("\"");

			String name = part.getName();
			sb.append(name).append(": ");

			ContentBody body = part.getBody();

			if (body instanceof StringBody) {
				String text = readStringBody(body);

				// An empty or null value only adds a warning line; the part is still logged, and a
				// null value shows as "null".
				if (StringUtils.isNullOrEmpty(text))
					HttpFactory.log("!!! Don't set value for entity param: %s", name);

				sb.append(text).append("\"");
			} else {
				// For non-text bodies, such as files or streams, the content is not read and only
				// its metadata is logged.
				sb.append("{").append(body.getClass().getSimpleName()).append("}\" ");

				sb.append(" ").append("Charset: ").append(body.getCharset());
				sb.append(". ContentLength: ").append(body.getContentLength());
				sb.append(". Filename: ").append(body.getFilename());
				sb.append(". MimeType: ").append(body.getMimeType());
				sb.append(" (").append(body).append(")");
			}

			HttpFactory.log("POST %s", sb.toString());
		}
	}

	/**
	 * The reader is always closed. If reading fails, the exception is passed to Track.it and its
	 * message is logged in place of the value.
	 */
	private String readStringBody(ContentBody body) {
		StringBody sb = (StringBody) body;
		Reader reader = null;
		try {
			reader = sb.getReader();
			return readAll(reader, sb.getCharset());
		} catch (IOException e) {
			Track.it(e);
			return e.getMessage();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					Track.it(e);
				}
			}
		}
	}

	/**
	 * Reads 512 characters at a time until read returns -1, so bodies of any length are collected
	 * whole.
	 */
	private String readAll(Reader reader, String charset) throws IOException {
		StringBuilder sb = new StringBuilder();

		char[] buffer = new char[512];
		int read;
		while ((read = reader.read(buffer)) != -1) {
			sb.append(buffer, 0, read);
		}

		return sb.toString();
	}

}
