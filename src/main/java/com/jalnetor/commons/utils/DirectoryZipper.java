/*
 * Writes every regular file under a source directory into one zip archive, depth first, naming
 * each entry by its path relative to that directory. The output stream is opened only when the
 * first file is added, so a missing, non-directory or file-less source creates no target file, and
 * the finally block in writeZip closes the stream only if one was opened. Empty subdirectories
 * yield no entries.
 */
package com.jalnetor.commons.utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

class DirectoryZipper {

	private File sourceDir;
	private File targetFile;
	private ZipOutputStream zipStream;

	public DirectoryZipper(File sourceDir, File targetFile) {
		this.sourceDir = sourceDir;
		this.targetFile = targetFile;
	}

	public void writeZip() throws IOException {
		try {
			if (sourceDir.exists() && sourceDir.isDirectory())
				addFiles(sourceDir, sourceDir);
		} finally {
			if (zipStream != null)
				zipStream.close();
		}
	}

	private void addFiles(File rootDir, File file) throws IOException {
		if (file.isDirectory()) {
			for (File f : CommonUtils.listFilesOrEmpty(file))
				addFiles(rootDir, f);
		} else {
			addEntry(entryName(rootDir, file), file);
		}
	}

	private void addEntry(String entryName, File file) throws IOException {
		ZipOutputStream output = openZipStream();
		output.putNextEntry(new ZipEntry(entryName));
		FileUtils.copyStream(file, output);
		output.closeEntry();
	}

	private String entryName(File rootDir, File file) {
		return FileUtils.relativePath(rootDir, file);
	}

	private ZipOutputStream openZipStream() throws FileNotFoundException {
		if (zipStream == null)
			zipStream = ZipUtils.createZipOutput(targetFile);
		return zipStream;
	}

}
