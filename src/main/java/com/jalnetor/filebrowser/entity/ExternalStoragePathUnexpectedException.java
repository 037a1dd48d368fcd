/*
 * IOException whose message adds device mount details to a caller-supplied text.
 */
package com.jalnetor.filebrowser.entity;

import java.io.File;
import java.io.IOException;
import java.util.Scanner;

public class ExternalStoragePathUnexpectedException extends IOException {
	private static final long serialVersionUID = 4773154947847560754L;

	protected ExternalStoragePathUnexpectedException(String message) {
		super(message);
	}

	/**
	 * The message is source, CRLF, "mounts: " plus /proc/mounts, CRLF, then "vold: " plus
	 * /system/etc/vold.fstab.
	 */
	public static ExternalStoragePathUnexpectedException generate(String source) {
		StringBuilder message = new StringBuilder();
		message.append(source) //
				.append("\r\n");
		// /proc/mounts
		message.append("mounts: ");
		String path = "/proc/mounts";
		appendFileContents(path, message);
		// /system/etc/vold.fstab
		message.append("\r\n");
		message.append("vold: ");
		path = "/system/etc/vold.fstab";
		appendFileContents(path, message);
		return new ExternalStoragePathUnexpectedException(message.toString());
	}

	private static void appendFileContents(String path, StringBuilder message) {

		Scanner scanner = null;
		try {
			scanner = new Scanner(new File(path));
			while (scanner.hasNext()) {
				// Scanner splits on whitespace, so line breaks are lost; for example, "a b\nc"
				// becomes "a | b | c | ".
				message.append(scanner.next()).append(" | ");
			}
		} //
		catch (IOException ignored) {

		} //
		finally {
			if (scanner != null) {
				scanner.close();
			}
		}
	}

}
