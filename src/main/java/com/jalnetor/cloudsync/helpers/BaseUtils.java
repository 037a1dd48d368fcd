package com.jalnetor.cloudsync.helpers;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Text forms of a failure for the log and the screens.
 */
public class BaseUtils {

	public static String stackTraceToString(Throwable aError) {
		StringWriter writer = new StringWriter();
		aError.printStackTrace(new PrintWriter(writer));
		return writer.toString();
	}

	public static String getStackTrace(Throwable aError) {
		return stackTraceToString(aError);
	}

	/**
	 * The message of the error, or its class name when it has none.
	 */
	public static String getErrorMessage(Throwable aError) {
		String message = aError.getMessage();
		return (message == null || message.length() == 0) ? aError.getClass().getSimpleName() : message;
	}

	public static String describe(Throwable aError) {
		return String.format("%s: %s", aError.getClass().getSimpleName(), getErrorMessage(aError));
	}
}
