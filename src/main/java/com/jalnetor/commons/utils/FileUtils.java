/*
 * Moves bytes and text between strings, byte arrays, streams and files. Copies wrap the streams as
 * channels and go through ChannelCopier, optionally with a progress callback and a pause flag, and
 * appendToFile resumes a copy into a partly written file. A stream that a method opens on a file
 * is closed in a finally block, apart from the open* factories that hand theirs back, while
 * streams passed in by the caller are left open. writeString encodes text as UTF-8, but
 * writeString2, openStringStream and readLines use the platform default charset.
 */
package com.jalnetor.commons.utils;

import static java.lang.String.format;

import com.jalnetor.commons.CopyOptions;
import com.jalnetor.commons.exceptions.PausedException;
import com.jalnetor.commons.io.ChannelCopier;
import com.jalnetor.commons.io.OnCopyProgress;
import com.jalnetor.pub.commons.flags.BreakFlag;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.channels.Channels;
import java.nio.channels.ReadableByteChannel;
import java.nio.channels.WritableByteChannel;
import java.nio.charset.Charset;

public class FileUtils {
	/**
	 * Charset.forName throws for an unknown or illegal name before anything is read.
	 */
	public static String readString(InputStream input, String charset) throws IOException {
		return readString(input, Charset.forName(charset));
	}

	/**
	 * Reads until read returns -1, decoding each chunk of up to 4096 bytes with the charset on its
	 * own and appending it. An empty stream gives an empty string, and the stream stays open.
	 */
	public static String readString(InputStream input, Charset charset) throws IOException {
		StringBuffer sb = new StringBuffer();
		byte[] b = new byte[4096];

		for (;;) {
			int read = input.read(b);

			if (read == -1) {
				break;
			}

			String chunk = new String(b, 0, read, charset);
			sb.append(chunk);
		}

		String string = sb.toString();
		return string;
	}

	/**
	 * Creates or truncates the file, writes the string as UTF-8 and closes the file even if the
	 * write throws.
	 */
	public static void writeString(String string, File out) throws IOException {
		OutputStream output = new FileOutputStream(out);

		try {
			writeString(string, output);
		} finally {
			output.close();
		}
	}

	/**
	 * Encodes as UTF-8 whatever the platform default is, and neither flushes nor closes the
	 * stream.
	 */
	public static void writeString(String string, OutputStream output) throws IOException {
		output.write(string.getBytes("utf-8"));
	}

	/**
	 * Decodes with Charsets.DEFAULT, while writeString always writes UTF-8.
	 */
	public static String readString(File in) throws IOException {
		return readString(in, Charsets.DEFAULT);
	}

	public static String readString(File in, Charset charset) throws IOException {
		FileInputStream input = new FileInputStream(in);

		try {
			// The buffer is sized from File.length(), cast to int, and filled by a single read
			// call.
			byte[] b = new byte[(int) in.length()];

			input.read(b);
			String str = new String(b, charset);

			return str;
		} finally {
			input.close();
		}
	}

	/**
	 * Allocates exactly length bytes and passes the whole array to one read call.
	 */
	public static byte[] readBytes(InputStream input, int length) throws IOException {
		byte[] b = new byte[length];
		input.read(b);
		return b;
	}

	/**
	 * Same open and close pattern as writeString(String, File), but the text goes through
	 * writeString2's platform-default encoding.
	 */
	public static void writeString2(String string, File out) throws IOException {
		OutputStream output = new FileOutputStream(out);

		try {
			writeString2(string, output);
		} finally {
			output.close();
		}
	}

	/**
	 * OutputStreamWriter without a charset uses the platform default. The flush pushes the
	 * writer's buffered chars into the stream, which is then left open.
	 */
	public static void writeString2(String string, OutputStream output) throws IOException {
		OutputStreamWriter osw = new OutputStreamWriter(output);
		osw.write(string);
		osw.flush();
	}

	/**
	 * Creates or truncates the named file and copies the whole input into it. Only the file is
	 * closed; the input stays open for the caller.
	 */
	public static void copyToFile(InputStream input, String out) throws IOException {
		OutputStream output = new FileOutputStream(out);

		try {
			copyStream(input, output);
		} finally {
			output.close();
		}
	}

	public static void copyToFile(InputStream input, File out) throws IOException {
		OutputStream output = new FileOutputStream(out);

		try {
			copyStream(input, output);
		} finally {
			output.close();
		}
	}

	/**
	 * The file is closed in the finally block even when the copy stops with PausedException.
	 */
	public static void copyToFile(InputStream input, File out, OnCopyProgress onProgress, BreakFlag pauseFlag) throws IOException, PausedException {
		OutputStream output = new FileOutputStream(out);

		try {
			copyStream(input, output, onProgress, pauseFlag);
		} finally {
			output.close();
		}
	}

	public static void copyToFile2(InputStream input, File out) throws IOException {
		OutputStream output = new FileOutputStream(out);

		try {
			copyStream(input, output);
		} finally {
			output.close();
		}
	}

	public static void appendToFile(InputStream input, File out, OnCopyProgress onProgress, BreakFlag pauseFlag) throws IOException, PausedException {
		// Resume: skip what is already written, then append the rest.
		input.skip(out.length());

		// Example: if out already holds 1000 bytes, the input is advanced 1000 bytes and the copy
		// continues from there in append mode. A missing file has length 0, so nothing is skipped
		// and append mode creates it.
		OutputStream output = new FileOutputStream(out, true);

		try {
			copyStream(input, output, onProgress, pauseFlag);
		} finally {
			output.close();
		}
	}

	/**
	 * The progress callback and pause flag are passed straight through to ChannelCopier.
	 */
	public static void copyStream(InputStream input, OutputStream output, OnCopyProgress onProgress, BreakFlag pauseFlag) throws IOException, PausedException {
		ChannelCopier.copy(Channels.newChannel(input), Channels.newChannel(output), onProgress, pauseFlag);
	}

	/**
	 * Opens the file buffered, copies all of it into output and closes only the file side.
	 */
	public static void copyStream(File file, OutputStream output) throws IOException {
		InputStream input = openBufferedInput2(file);

		try {
			copyStream(input, output);
		} finally {
			input.close();
		}
	}

	/**
	 * The progress callback is fixed to CopyOptions.DEFAULT_PROGRESS, so the caller supplies only
	 * the pause flag.
	 */
	public static void copyStream(File file, OutputStream output, BreakFlag pauseFlag) throws IOException {
		InputStream input = openBufferedInput2(file);

		try {
			copyStream(input, output, CopyOptions.DEFAULT_PROGRESS, pauseFlag);
		} finally {
			input.close();
		}
	}

	/**
	 * Plain copy with no progress or pause; neither stream is closed.
	 */
	public static void copyStream(InputStream input, OutputStream output) throws IOException {
		ReadableByteChannel inputChannel = Channels.newChannel(input);

		WritableByteChannel outputChannel = Channels.newChannel(output);

		ChannelCopier.copy(inputChannel, outputChannel);
	}

	public static byte[] getBytes(String file) throws IOException {
		byte[] bytes = FileUtils.readBytes(CommonUtils.fileOrNull(file));
		return bytes;
	}

	public static byte[] readBytes(File file) throws IOException {
		FileInputStream input = new FileInputStream(file);
		try {
			byte[] bytes = new byte[(int) file.length()];

			input.read(bytes);
			return bytes;
		} finally {
			input.close();
		}
	}

	/**
	 * Wraps the bytes in a stream so that copyToFile does the writing, which creates or truncates
	 * the target.
	 */
	public static void writeBytes(byte[] bytes, String out) throws IOException {
		InputStream input = new ByteArrayInputStream(bytes);
		try {
			copyToFile(input, out);
		} finally {
			input.close();
		}
	}

	public static void writeBytes(byte[] bytes, File out) throws IOException {
		InputStream input = new ByteArrayInputStream(bytes);
		try {
			copyToFile(input, out);
		} finally {
			input.close();
		}
	}

	/**
	 * The nested try blocks close the input even if opening out fails, and they close the output
	 * before the input.
	 */
	public static void copyFile(File in, File out) throws IOException {
		FileInputStream input = new FileInputStream(in);
		try {
			FileOutputStream output = new FileOutputStream(out);

			try {
				FileUtils.copyStream(input, output);
			} finally {
				output.close();
			}
		} finally {
			input.close();
		}
	}

	public static void moveFile(File in, File out) throws IOException {
		renameFile(in, out);
	}

	/**
	 * Deletes an existing target first. If either the delete or File.renameTo returns false, it
	 * throws IOException naming the paths.
	 */
	public static void renameFile(File in, File out) throws IOException {
		if (out.exists() && !out.delete()) {
			throw new IOException(format("Can't delete '%s'", out.getPath()));
		}

		if (!in.renameTo(out)) {
			throw new IOException(format("Can't move '%s' to '%s'", in.getPath(), out.getPath()));
		}
	}

	private static InputStream openBufferedInput2(File file) throws FileNotFoundException {
		return new BufferedInputStream(new FileInputStream(file));
	}

	public static void writeBytes(byte[] bytes, OutputStream output) throws IOException {
		output.write(bytes);
	}

	public static OutputStream openBufferedOutput(File out) throws FileNotFoundException {
		return new BufferedOutputStream(new FileOutputStream(out));
	}

	public static InputStream openBufferedInput(File in) throws FileNotFoundException {
		return new BufferedInputStream(new FileInputStream(in));
	}

	public static InputStream openInput(File in) throws FileNotFoundException {
		return new FileInputStream(in);
	}

	/**
	 * String.getBytes() with no argument encodes with the platform default charset.
	 */
	public static InputStream openStringStream(String string) {
		InputStream input;
		byte[] bytes = string.getBytes();
		input = new ByteArrayInputStream(bytes);
		return input;
	}

	public static InputStream openBytesStream(byte[] bytes) {
		return new ByteArrayInputStream(bytes);
	}

	public static ByteArrayOutputStream newByteArrayOutputStream() {
		return new ByteArrayOutputStream();
	}

	/**
	 * Both paths are made canonical, so symbolic links and .. parts are resolved before the
	 * comparison. Example: root /data/app and file /data/app/a/b.txt give a/b.txt, and two equal
	 * paths give an empty string.
	 */
	public static String relativePath(File root, File file) {
		try {
			String splitter = getFileSeparator();
			String rootPath = root.getCanonicalPath();
			String filePath = file.getCanonicalPath();

			if (CommonUtils.areEqual(rootPath, filePath)) {
				return "";
			}

			// Appending the separator makes /data/apple fail the prefix test against root
			// /data/app instead of yielding "le". Any file outside root throws RuntimeException.
			String root2 = rootPath + splitter;
			if (!filePath.startsWith(root2)) {
				throw new RuntimeException("Unexepcted. " + filePath + " does not start with " + root2);
			}

			// Strip only the leading root prefix.
			String str = filePath.substring(root2.length());
			return str;
		} catch (IOException e) {
			// A failure while canonicalising is rethrown unchecked.
			throw new RuntimeException(e);
		}
	}

	public static String getFileSeparator() {
		return System.getProperty("file.separator");
	}

	public static OutputStream openAppendOutput(File out) throws FileNotFoundException {
		return new BufferedOutputStream(new FileOutputStream(out, true));
	}

	/**
	 * Decodes with the platform default charset and passes each line, without its terminator, to
	 * the listener until end of stream. The stream is not closed.
	 */
	public static void readLines(InputStream input, LineListener lineListener) throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(input));

		for (;;) {
			String line = reader.readLine();
			if (line == null) {
				return;
			}

			lineListener.onLine(line);
		}
	}

	/**
	 * The writer fills an in-memory buffer, whose bytes are then decoded with the named charset.
	 * Any exception from the writer propagates.
	 */
	public static String renderString(ContentWriter writer, String charsetName) throws Exception {
		ByteArrayOutputStream output = FileUtils.newByteArrayOutputStream();
		writer.write(output);

		output.flush();
		String string = new String(output.toByteArray(), charsetName);
		return string;
	}

	/**
	 * Reads on it return -1 straight away.
	 */
	public static InputStream emptyStream() {
		InputStream input;
		input = new ByteArrayInputStream(new byte[0]);
		return input;
	}
}
