package com.jalnetor.commons.diagnostic;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class StackTrace {
	/**
	 * Demo entry point: prints the current call stack and the caller of g().
	 */
	public static void printCaller(String[] args) {
		g();
	}

	public static void g() {
		printCallStackAndCaller();
	}

	public static void printCallStackAndCaller() {
		printStackTrace();
		System.out.println();
		System.out.println("g() was called by " + getCallerLocation());
	}

	public static String getCallerLocation() {
		StackTraceElement[] traces = Thread.currentThread().getStackTrace();
		// Index 4 skips getStackTrace, this method, its direct caller and that caller's caller, so
		// it names whoever called the method that called the method asking. Via g() it lands on
		// g's caller. Fewer than five frames throws ArrayIndexOutOfBoundsException.
		StackTraceElement callerLocation = traces[4];
		String className = callerLocation.getClassName();
		String method = callerLocation.getMethodName();
		int line = callerLocation.getLineNumber();
		return className + "." + method + ":" + line;
	}

	public static String getDirectCallerLocation() {
		StackTraceElement[] traces = Thread.currentThread().getStackTrace();
		// Index 3 skips getStackTrace, this method and the method asking, so it names who called
		// the method asking.
		StackTraceElement callerLocation = traces[3];
		String className = callerLocation.getClassName();
		String method = callerLocation.getMethodName();
		int line = callerLocation.getLineNumber();
		return className + "." + method + ":" + line;
	}

	public static void printStackTrace() {
		StackTraceElement[] traces = Thread.currentThread().getStackTrace();
		// Starting at 2 leaves out getStackTrace and printStackTrace itself, so the list begins at
		// the caller.
		for (int i = 2; i < traces.length; i++) {
			StackTraceElement callerLocation = traces[i];
			String className = callerLocation.getClassName();
			String method = callerLocation.getMethodName();
			int line = callerLocation.getLineNumber();
			System.out.println(className + "." + method + ":" + line);
		}
	}

	/**
	 * @param depth
	 *            0 = start from the caller of the method that calls this one
	 */
	public static String formatStackTrace(int depth) {
		StringBuilder sb = new StringBuilder();

		StackTraceElement[] traces = Thread.currentThread().getStackTrace();
		// Offset 3 skips getStackTrace, this method and the method calling it; depth 0 therefore
		// starts at that method's caller, and depth 1 one frame further out. A depth past the
		// stack end yields an empty string.
		for (int i = depth + 3; i < traces.length; i++) {
			StackTraceElement callerLocation = traces[i];
			String className = callerLocation.getClassName();
			String method = callerLocation.getMethodName();
			int line = callerLocation.getLineNumber();
			sb.append(className + "." + method + ":" + line + "\r\n");
		}
		return sb.toString();
	}

	/**
	 * Trova il primo frame nel call stack che NON appartiene a nessuna delle classi date. Le classi indicate rappresentano i “punti intervallati”
	 * (i wrapper). La cattura parte dal caller (escludendo sempre StackTrace), e si ferma al primo frame non presente nel set.
	 */
	public static StackTraceElement findFirstFrameOutside(Class<?>... wrappers) {
		// Set dei nomi dei wrapper
		Set<String> wrapperNames = new HashSet<String>();
		for (Class<?> c : wrappers)
			wrapperNames.add(c.getName());

		// Escludi StackTrace e i wrapper
		String selfClass = StackTrace.class.getName();
		// StackTrace is always excluded, so frames from this class are skipped even when no
		// wrappers are passed.
		wrapperNames.add(selfClass);

		// Scandisci i frame
		StackTraceElement[] stack = Thread.currentThread().getStackTrace();
		// Index 2 skips getStackTrace and this method. A null return means every remaining frame
		// belongs to a listed class.
		for (int i = 2; i < stack.length; i++) {
			StackTraceElement el = stack[i];
			if (!wrapperNames.contains(el.getClassName())) {
				return el;
			}
		}
		return null; // Se tutti i frame sono nei wrapper
	}

	public static List<StackTraceElement> getFramesOutside( //
			int maxFrames, //
			Class<?>... wrappers) {
		// Set dei nomi dei wrapper
		Set<String> wrapperNames = new HashSet<String>();
		for (Class<?> c : wrappers)
			wrapperNames.add(c.getName());

		StackTraceElement[] stack = Thread.currentThread().getStackTrace();

		List<StackTraceElement> result = new ArrayList<StackTraceElement>();

		// i START da 2 perché 0=Thread.getStackTrace, 1=getFramesOutside → vuoi partire dal caller.
		for (int i = 2; i < stack.length; i++) {
			StackTraceElement el = stack[i];
			String cls = el.getClassName();

			// se è wrapper, salta
			if (wrapperNames.contains(cls))
				continue;

			// frame non wrapper
			result.add(el);

			// Checked only after an add, so maxFrames of 0 or less still returns one frame.
			if (result.size() >= maxFrames)
				return result;
		}

		return result;
	}

	public static String formatFrames(List<StackTraceElement> frames) {
		StringBuilder sb = new StringBuilder();

		for (StackTraceElement e : frames) {
			// The header goes in only before the first frame; an empty list yields just a newline.
			if (sb.length() == 0) {
				sb.append("    '->");
			}

			sb.append(String.format("\n    %s.%s:%s", e.getClassName(), e.getMethodName(), e.getLineNumber()));
		}

		sb.append("\n");
		return sb.toString();
	}
}
