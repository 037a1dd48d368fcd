/*
 * Runs logcat in time format through BackgroundRunner and passes each output line to the
 * subclass's onLine until the output ends. The running process is kept in a field so stop can
 * destroy it. Once it is destroyed, the read loop sees end of stream or an I/O error. clear starts
 * a separate logcat process with the clear flag.
 */
package com.jalnetor.logging;

import com.jalnetor.commons.diagnostic.Track;
import com.jalnetor.commons.threading.BackgroundRunner;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public abstract class BaseLogcatReader implements LogcatReader {

	private Process process;

	@Override
	public void start() {
		// readLogcat blocks its thread until logcat's output ends, so start hands it to
		// BackgroundRunner instead of calling it here.
		BackgroundRunner.run(getClass(), new Runnable() {

			@Override
			public void run() {
				readLogcat();
			}
		});
	}

	final void readLogcat() {
		try {
			// With "-v time", logcat puts a timestamp at the start of each line.
			process = startLogcat("-v", "time");
			BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
			while (true) {
				String line = reader.readLine();
				// A null line means logcat's output has ended, for example after stop has
				// destroyed the process.
				if (line == null) {
					break;
				}
				onLine(line);
			}
		} catch (IOException e) {
			Track.it(e);
		}
	}

	@Override
	public void stop() {
		// Calling stop before the process exists, or calling it a second time, does nothing.
		if (process != null) {
			process.destroy();
			process = null;
		}
	}

	@Override
	public void clear() {
		try {
			// The returned process is neither kept nor waited on, so clear can return before
			// logcat has finished clearing.
			startLogcat("-c");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the command as "logcat" followed by the given arguments, so ("-v", "time") becomes
	 * logcat -v time; exec runs it without a shell.
	 */
	private Process startLogcat(String... arguments) throws IOException {
		ArrayList<String> commands = new ArrayList<String>();
		commands.add("logcat");
		for (String argument : arguments) {
			commands.add(argument);
		}
		return Runtime.getRuntime().exec(commands.toArray(new String[0]));
	}

	protected abstract void onLine(String line);
}
