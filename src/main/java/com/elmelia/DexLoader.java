/*
 * Copies a raw resource into a file named dexApkName in the app's private "apk" directory. It then
 * builds a DexClassLoader over that file, using the private "dex" directory as the
 * optimized-output directory and the app's class loader as parent. Each loadDex call rewrites the
 * file before loading.
 */
package com.elmelia;

import android.content.Context;
import android.util.Log;

import dalvik.system.DexClassLoader;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DexLoader {

	public static DexClassLoader loadDex(Context context, String dexApkName, int dexResId) throws FileNotFoundException,
			IOException {
		String dexName = extractApk(context, dexApkName, dexResId);

		// Mode 0 is Context.MODE_PRIVATE, and getDir creates the directory if it is missing.
		String dexDir = context.getDir("dex", 0).getAbsolutePath();

		// No native library path is given, and classes not found in the dex are looked up through
		// the parent loader first.
		DexClassLoader classLoader = new DexClassLoader(dexName, dexDir, null, context.getClassLoader());

		return classLoader;
	}

	public static String extractApk(Context context, String dexApkName, int dexResId) throws IOException, FileNotFoundException {
		File dexDir = context.getDir("apk", 0);
		File dexFile = new File(dexDir, dexApkName);

		InputStream is = context.getResources().openRawResource(dexResId);

		InputStream inputStream = new BufferedInputStream(is, 8 * 1024);
		try {
			// FileOutputStream truncates any file left by an earlier extraction.
			OutputStream output = new FileOutputStream(dexFile);
			OutputStream outputStream = new BufferedOutputStream(output, 8 * 1024);
			try {
				byte[] data = new byte[8 * 1024];
				while (true) {
					int count = inputStream.read(data, 0, data.length);
					// read returns -1 only at end of stream, and it can return fewer than 8 KB at
					// a time, so only count bytes are written.
					if (count == -1) {
						break;
					} else {
						outputStream.write(data, 0, count);
					}
				}
			} finally {
				// Closing the buffered stream flushes its last bytes; this inner finally closes
				// the output before the input is closed.
				outputStream.close();
			}
		} finally {
			inputStream.close();
		}

		Log.e("Dexter", "produced " + dexFile.getAbsolutePath());

		return dexFile.getAbsolutePath();
	}

}
