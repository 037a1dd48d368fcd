/*
 * Makes the LogFile that DiagnosticOutput opens at its first file line.
 */
package com.jalnetor.commons.diagnostic;

public interface LogFileProvider {
	LogFile createLogFile();
}
