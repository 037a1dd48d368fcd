package com.jalnetor.errors.sender;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Posts an error report as plain text to the report server. The code names no server, so its
 * address is a setting, the system property "cloudsync.report.server": while it is unset nothing is
 * sent and send fails.
 */
public class ReportSender {

	public void send(String packageVersion, String text) throws IOException {
		String serverUrl = System.getProperty("cloudsync.report.server");
		if (serverUrl == null) {
			throw new IOException("No report server is set");
		}
		// String.valueOf turns a null version into "null" before encoding. The server setting must
		// have no query, since "?version=" is appended.
		URL url = new URL(serverUrl + "?version=" + URLEncoder.encode(String.valueOf(packageVersion), "UTF-8"));
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		try {
			// Output must be enabled before getOutputStream, or the body cannot be written.
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
			OutputStream out = connection.getOutputStream();
			try {
				out.write(text.getBytes("UTF-8"));
			} finally {
				// The body is complete once the stream closes; getResponseCode then reads the
				// answer.
				out.close();
			}
			int code = connection.getResponseCode();
			// Any answer outside 2xx throws, for example 301 or 404.
			if (code / 100 != 2) {
				throw new IOException("Report server answered " + code);
			}
		} finally {
			// The connection is released even when writing or reading fails.
			connection.disconnect();
		}
	}
}
