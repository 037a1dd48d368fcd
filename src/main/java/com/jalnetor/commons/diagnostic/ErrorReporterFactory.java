/*
 * Makes the reporter that DiagnosticOutput creates on first use.
 */
package com.jalnetor.commons.diagnostic;

public interface ErrorReporterFactory {
	ErrorReporter create();
}
