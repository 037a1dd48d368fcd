package com.jalnetor.commons.diagnostic;

import android.content.Context;

import com.jalnetor.commons.ioc.ServiceLocator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * A rolling log in the app's files directory: "name" is the current file; when it would pass
 * maxBytes it becomes "name.1", the older ones move up by one, and at most maxFiles files are kept.
 * Lines written before the app's Context can be had are kept and written with the first line after.
 */
public class FileLogFile implements LogFile {
	private final String name;
	private final int maxBytes;
	private final int maxFiles;
	private File dir;
	private final StringBuilder pending = new StringBuilder();

	public FileLogFile(String name, int maxBytes, int maxFiles) {
		this.name = name;
		this.maxBytes = maxBytes;
		this.maxFiles = maxFiles;
	}

	private File getFile() {
		File d = getDir();
		return d == null ? null : new File(d, name);
	}

	@Override
	public synchronized void write(String line) {
		// The line joins any queued ones first, so lines are written in the order they came.
		pending.append(line).append('\n');
		File file = getFile();
		if (file == null) {
			// Without a directory only the last maxBytes characters are kept: with maxBytes 1000
			// and 1200 queued, the first 200 go.
			if (pending.length() > maxBytes) {
				pending.delete(0, pending.length() - maxBytes);
			}
			return;
		}
		byte[] bytes = pending.toString().getBytes(StandardCharsets.UTF_8);
		// Cleared before the write, so lines are lost when the write fails.
		pending.setLength(0);
		// The file must be non-empty to roll, so a single write larger than maxBytes goes whole
		// into a fresh file instead of rolling every time. With maxBytes 100, a 90-byte file and
		// 20 new bytes, it rolls.
		if (file.length() > 0 && file.length() + bytes.length > maxBytes) {
			roll(file);
		}
		try (OutputStream out = new FileOutputStream(file, true)) {
			out.write(bytes);
		} catch (IOException e) {
			android.util.Log.w("FileLogFile", e);
		}
	}

	private void roll(File file) {
		File dir = file.getParentFile();
		// With maxFiles 3, name.2 goes, name.1 becomes name.2, and name becomes name.1: three
		// files at most. Top down, so each target name is free before it is taken.
		new File(dir, name + "." + (maxFiles - 1)).delete();
		for (int i = maxFiles - 2; i >= 1; i--) {
			new File(dir, name + "." + i).renameTo(new File(dir, name + "." + (i + 1)));
		}
		if (maxFiles > 1) {
			file.renameTo(new File(dir, name + ".1"));
		} else {
			// With one file allowed, the current file is dropped and started again.
			file.delete();
		}
	}

	private File getDir() {
		if (dir == null) {
			// Null until the injector is up; the directory is kept once found.
			Context context = ServiceLocator.get(Context.class);
			if (context != null) {
				dir = context.getFilesDir();
			}
		}
		return dir;
	}
}
