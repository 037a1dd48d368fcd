package com.jalnetor.commons.diagnostic;

/**
 * Set by the application once the injector is up; screen tracks go nowhere while it is null.
 */
public class ErrorSettings {
	public static ErrorReporterFactory errorReporterFactory;
}
