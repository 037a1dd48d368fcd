package com.jalnetor.editor.utils;

public class ExceptionUtils {

	/**
	 * The exception's message, or its class name when it has none.
	 */
	public static String getMessage(Exception e) {
		String message = e.getMessage();
		// Unlike ErrorUtils.toMessage, an empty message also falls back to the class name, and the
		// unlocalized message is used.
		return message == null || message.length() == 0 ? e.getClass().getSimpleName() : message;
	}
}
