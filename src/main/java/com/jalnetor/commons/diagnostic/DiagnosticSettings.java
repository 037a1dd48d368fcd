package com.jalnetor.commons.diagnostic;

/**
 * Set by the application before Track.init; no log file is written while it is null.
 */
public class DiagnosticSettings {
	public static LogFileProvider logFileProvider;
}
