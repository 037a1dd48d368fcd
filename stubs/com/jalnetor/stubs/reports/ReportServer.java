package com.jalnetor.stubs.reports;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the error-report server that the error screen's Submit Report posts to (the code
 * names none). A small HTTP server on 127.0.0.1 that takes ReportSender's POST (the report as plain
 * text) and keeps each report as a file in its folder: report-1.txt, report-2.txt, ... The app
 * reaches it through the setting that ReportSender reads: start() sets the system property
 * "cloudsync.report.server" to this server.
 *
 * Use: {@code ReportServer server = ReportServer.start(folder); ... server.stop();}
 */
public class ReportServer implements HttpHandler {
	public static final String PROPERTY = "cloudsync.report.server";

	private final File folder;
	private final AtomicInteger counter = new AtomicInteger();
	private HttpServer http;

	private ReportServer(File folder) {
		this.folder = folder;
	}

	/**
	 * Starts a server on a free port of 127.0.0.1 that keeps the reports in folder (created if
	 * missing) and points the app's report sender at it.
	 */
	public static ReportServer start(File folder) throws IOException {
		folder.mkdirs();
		ReportServer server = new ReportServer(folder);
		server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.http.createContext("/reports", server);
		server.http.start();
		System.setProperty(PROPERTY, "http://127.0.0.1:" + server.http.getAddress().getPort() + "/reports");
		return server;
	}

	public void stop() {
		System.clearProperty(PROPERTY);
		http.stop(0);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		try {
			if (!"POST".equals(exchange.getRequestMethod())) {
				exchange.sendResponseHeaders(405, -1);
				return;
			}
			// written under another name first, so that a report file is whole once it is there
			String name = "report-" + counter.incrementAndGet() + ".txt";
			File part = new File(folder, name + ".part");
			Files.copy(exchange.getRequestBody(), part.toPath());
			if (!part.renameTo(new File(folder, name))) {
				throw new IOException("Can't keep " + name);
			}
			exchange.sendResponseHeaders(200, -1);
		} finally {
			exchange.close();
		}
	}
}
