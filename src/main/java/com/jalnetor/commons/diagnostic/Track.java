package com.jalnetor.commons.diagnostic;

import android.util.Log;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.IllegalFormatException;
import java.util.Set;

/**
 * Tagged tracing. Every line goes to logcat; a line whose tag is a file track also goes to the log
 * file, one whose tag is a screen track to the error reporter. A tag is enabled when it is in any of
 * the file, screen or extra (setTracks) sets; callers skip costly dumps for disabled tags.
 */
public class Track {
	public static final String STACK_TRACE = "StackTrace";

	private static DiagnosticOutput output = new DiagnosticOutput();
	/**
	 * Each set is replaced whole and never changed, so readers need no lock.
	 */
	private static volatile Set<String> fileTracks = Collections.emptySet();
	private static volatile Set<String> screenTracks = Collections.emptySet();
	private static volatile Set<String> tracks = Collections.emptySet();

	public static void init(DiagnosticOutput diagnosticOutput, String[] fileTrackNames) {
		output = diagnosticOutput;
		setFileTracks(fileTrackNames);
	}

	public static void setFileTracks(String[] names) {
		fileTracks = toSet(names == null ? null : Arrays.asList(names));
	}

	public static void enableScreenTracks(String[] names) {
		screenTracks = toSet(names == null ? null : Arrays.asList(names));
	}

	public static void setTracks(Collection<String> names) {
		tracks = toSet(names);
	}

	public static boolean isEnabled(String tag) {
		// A tag in the extra set only is enabled without going to the file or the reporter.
		return fileTracks.contains(tag) || screenTracks.contains(tag) || tracks.contains(tag);
	}

	public static boolean isDisabled(String tag) {
		return !isEnabled(tag);
	}

	/**
	 * The format is used as it stands when no args are given.
	 */
	public static void me(String tag, String format, Object... args) {
		String message = format;
		// Without args a '%' in the message is not read as a format.
		if (args != null && args.length > 0) {
			try {
				message = String.format(format, args);
			} catch (IllegalFormatException e) {
				// A format that does not fit its args still logs: "x=%d" with "a" gives "x=%d
				// [a]".
				message = format + " " + Arrays.toString(args);
			}
		}
		write(tag, message);
	}

	public static void it(Throwable ex) {
		// Read once, so a concurrent init cannot switch outputs between sinks of one call.
		DiagnosticOutput out = output;
		// Logcat gets every throwable, whatever the tracks.
		out.toLogcat(ex);
		if (fileTracks.contains(STACK_TRACE)) {
			// The file gets the full stack trace as text under the STACK_TRACE tag.
			out.toFile(STACK_TRACE, Log.getStackTraceString(ex));
		}
		if (screenTracks.contains(STACK_TRACE)) {
			out.toScreen(ex);
		}
	}

	/**
	 * Writes the message under each of the tags.
	 */
	public static void it(String message, String... tags) {
		for (String tag : tags) {
			write(tag, message);
		}
	}

	private static void write(String tag, String message) {
		DiagnosticOutput out = output;
		// Logcat gets every line, whatever the tracks.
		out.toLogcat(tag, message);
		if (fileTracks.contains(tag)) {
			out.toFile(tag, message);
		}
		if (screenTracks.contains(tag)) {
			out.toScreen(tag, message);
		}
	}

	private static Set<String> toSet(Collection<String> names) {
		if (names == null) {
			return Collections.emptySet();
		}
		// Copied, so later changes to the caller's array or collection do not show; duplicates
		// collapse and null gives the empty set.
		return Collections.unmodifiableSet(new HashSet<String>(names));
	}
}
