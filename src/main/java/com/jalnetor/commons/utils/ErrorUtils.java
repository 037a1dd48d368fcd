package com.jalnetor.commons.utils;

/**
 * Texts for exceptions.
 */
public class ErrorUtils {

	/**
	 * "Class: message" for the exception and each cause, one per line.
	 */
	public static String describe(Throwable e) {
		StringBuilder sb = new StringBuilder();
		// The walk ends at a throwable that is its own cause. Example: "IOException: gone" on one
		// line, then "IllegalStateException".
		for (Throwable t = e; t != null; t = t.getCause() == t ? null : t.getCause()) {
			if (sb.length() > 0) {
				sb.append("\n");
			}
			sb.append(t.getClass().getSimpleName());
			if (t.getMessage() != null) {
				sb.append(": ").append(t.getMessage());
			}
		}
		return sb.toString();
	}

	/**
	 * True when e or any of its causes is an instance of type or of a subclass.
	 */
	public static boolean hasCause(Throwable e, Class<? extends Throwable> type) {
		for (Throwable t = e; t != null; t = t.getCause() == t ? null : t.getCause()) {
			if (type.isInstance(t)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The message, or the class name when there is none.
	 */
	public static String toMessage(Throwable e) {
		// The localized message is used. An empty string is kept, unlike in
		// ExceptionUtils.getMessage.
		String message = e.getLocalizedMessage();
		return message != null ? message : e.getClass().getSimpleName();
	}

	public static String toStackTrace(Throwable e) {
		return CommonUtils.getStackTraceString(e);
	}
}
