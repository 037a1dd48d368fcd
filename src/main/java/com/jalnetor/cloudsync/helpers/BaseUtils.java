package com.jalnetor.cloudsync.helpers;

import com.jalnetor.commons.utils.CommonUtils;

/**
 * Text forms of a failure for the log and the screens.
 */
public class BaseUtils {

	public static String stackTraceToString(Throwable aError) {
		return CommonUtils.getStackTraceString(aError);
	}

	public static String getStackTrace(Throwable aError) {
		return stackTraceToString(aError);
	}

	/**
	 * The message of the error, or its class name when it has none.
	 */
	public static String getErrorMessage(Throwable aError) {
		String message = aError.getMessage();
		// An empty message counts as none: new Exception("") gives "Exception".
		return (message == null || message.length() == 0) ? aError.getClass().getSimpleName() : message;
	}

	public static String describe(Throwable aError) {
		// For example "IOException: timeout". Without a message it gives "IOException:
		// IOException".
		return String.format("%s: %s", aError.getClass().getSimpleName(), getErrorMessage(aError));
	}
}
