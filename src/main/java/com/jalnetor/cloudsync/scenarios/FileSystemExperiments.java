/*
 * Probes how the platform's file system behaves when files are written, deleted, renamed or
 * replaced while streams or descriptors on them are still open, and how directory creation and
 * removal report errors. Each probe gets its own fresh UUID path from newTestFile, performs the
 * operation and asserts the resulting content, existence or errno, so the probes share no files.
 * run calls them in a fixed sequence. runExternalTests repeats a move on a secondary storage
 * volume, and testDocumentsMove performs a move through the documents provider API.
 */
package com.jalnetor.cloudsync.scenarios;

import static android.system.OsConstants.O_APPEND;
import static android.system.OsConstants.O_CREAT;
import static android.system.OsConstants.O_RDWR;
import static android.system.OsConstants.S_IRUSR;
import static android.system.OsConstants.S_IWUSR;
import static com.jalnetor.cloudsync.helpers.SyncUtils.assertEquals;
import static com.jalnetor.cloudsync.helpers.SyncUtils.createDirectories;
import static com.jalnetor.cloudsync.helpers.SyncUtils.getAppFile;
import static com.jalnetor.cloudsync.helpers.SyncUtils.moveFile;
import static com.jalnetor.cloudsync.storage.StorageVolumes.getDocumentUriForFile;
import static com.jalnetor.cloudsync.storage.StorageVolumes.getTreeUriForDirectory;
import static com.jalnetor.commons.utils.CommonUtils.createParentDirs;
import static com.jalnetor.commons.utils.CommonUtils.generateUuid;
import static com.jalnetor.commons.utils.CommonUtils.getContentResolver2;
import static com.jalnetor.commons.utils.CommonUtils.newFile;
import static com.jalnetor.commons.utils.CommonUtils.newFileInDir;
import static com.jalnetor.commons.utils.FileUtils.readString;
import static com.jalnetor.commons.utils.FileUtils.writeString;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.RemoteException;
import android.provider.DocumentsContract;
import android.system.ErrnoException;
import android.system.Os;
import android.system.OsConstants;

import com.jalnetor.cloudsync.storage.StorageVolume2;
import com.jalnetor.cloudsync.storage.StorageVolumes;
import com.jalnetor.commons.utils.DirectoryUtils;
import com.elmelia.UnexpectedException;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.nio.channels.FileLock;

public class FileSystemExperiments {

	/** Runs the probes in the order they are declared; the first failed assertion stops the rest. */
	public static void run() throws Exception {
		testTwoStreamsWrite();
		testDeleteWhileOpen();
		testUnlinkOpenFile();
		testRenameOpenFiles();
		testRenameWhileOpen();
		testRenameIntoOpenFile();
		testSameFileTwoDescriptors();
		testAppendTwoDescriptors();
		testMkdirRemoveNonEmpty();
		testMkdirExisting();
		testMkdirTwice();
		runExternalTests();
		testDocumentsMove();
		testRenameKeepsStream();
	}

	/**
	 * Each FileOutputStream opened without append keeps its own offset starting at 0. s1 writes
	 * 'a' at 0, s2 overwrites it with '1' at 0, and s1 then writes 'b' at 1, giving "1b".
	 */
	public static void testTwoStreamsWrite() throws Exception {
		File f = newTestFile();
		FileOutputStream s1 = new FileOutputStream(f);

		try {
			FileOutputStream s2 = new FileOutputStream(f);
			try {
				s1.write('a');
				s2.write('1');
				s1.write('b');
			} finally {
				s2.close();
			}
		} finally {
			s1.close();
		}

		assertEquals("1b", readString(f));
	}

	public static void testDeleteWhileOpen() throws Exception {
		File f = newTestFile();
		FileOutputStream s = new FileOutputStream(f);

		try {
			s.write('a');
			// Deleting removes only the name. The open stream keeps its file, so the later writes
			// go to a file that no path reaches, and nothing reappears after close.
			if (!f.delete()) {
				throw new RuntimeException("Delete failed while output stream is open.");
			}

			assertEquals(false, f.exists());
			s.write('b');
			s.flush();
			s.write('c');
		} finally {
			s.close();
		}

		assertEquals(false, f.exists());
	}

	/**
	 * Same as testDeleteWhileOpen but with a raw descriptor. After Os.remove, the write and sync
	 * on the unlinked file must still succeed, and the path stays absent.
	 */
	public static void testUnlinkOpenFile() throws Exception {
		File f = newTestFile();
		String path = f.getPath();
		int m = S_IRUSR | S_IWUSR;
		int flags = O_CREAT | O_RDWR;
		FileDescriptor fd = Os.open(path, flags, m);

		try {
			assertEquals(1, writeChar(fd, 'a'));
			Os.remove(path);
			fd.sync();
			assertEquals(1, writeChar(fd, 'b'));
		} finally {
			Os.close(fd);
		}

		assertEquals(false, f.exists());
	}

	public static void testRenameOpenFiles() throws Exception {
		File f1 = newTestFile();
		File f2 = newTestFile();

		String path1 = f1.getPath();
		String path2 = f2.getPath();

		int m = S_IRUSR | S_IWUSR;
		int flags = O_CREAT | O_RDWR;
		FileDescriptor fd1 = Os.open(path1, flags, m);
		FileDescriptor fd2 = Os.open(path2, flags, m);

		try {
			assertEquals(1, writeChar(fd1, 'a'));
			assertEquals(1, writeChar(fd2, '1'));

			// Renaming path2 over path1 makes path1 name fd2's file, and fd1's file loses its last
			// name. fd2 then writes '2' at offset 1 after '1', so f1 reads "12", while fd1's 'a'
			// and 'b' end up in the unnamed file.
			Os.rename(path2, path1);

			assertEquals(1, writeChar(fd1, 'b'));
			assertEquals(1, writeChar(fd2, '2'));
		} finally {
			Os.close(fd1);
			Os.close(fd2);
		}

		assertEquals("12", readString(f1));
		assertEquals(false, f2.exists());
	}

	public static void testRenameWhileOpen() throws Exception {
		File f = newTestFile();
		FileOutputStream s = new FileOutputStream(f);

		try {
			s.write('a');
			// The rename result is not checked. The probe asserts only that the old path is gone
			// while the stream keeps writing to the moved file.
			f.renameTo(newTestFile());
			s.write('b');
		} finally {
			s.close();
		}

		assertEquals(false, f.exists());
	}

	public static void testRenameIntoOpenFile() throws Exception {
		File f = newTestFile();
		FileOutputStream s = new FileOutputStream(f);

		try {
			s.write('a');

			File r = newTestFile();
			writeString("123", r);

			// Renaming r onto f replaces the file at f's path. The stream still points to the
			// replaced file, so its 'a' and 'b' are not seen and f reads "123".
			if (!r.renameTo(f)) {
				throw new RuntimeException("Rename failed while output stream is open.");
			}

			s.write('b');
		} finally {
			s.close();
		}

		assertEquals("123", readString(f));
	}

	/**
	 * Two descriptors on one file keep separate offsets. fd1 writes 'a' at 0, fd2 overwrites it
	 * with '1' at 0, fd1 writes 'b' at 1, fd2 overwrites it with '2' at 1, and fd1 writes 'c' at
	 * 2, giving "12c".
	 */
	public static void testSameFileTwoDescriptors() throws Exception {
		File f = newTestFile();
		String path = f.getPath();

		int m = S_IRUSR | S_IWUSR;
		int flags = O_CREAT | O_RDWR;
		FileDescriptor fd1 = Os.open(path, flags, m);
		FileDescriptor fd2 = Os.open(path, flags, m);

		try {
			assertEquals(1, writeChar(fd1, 'a'));
			assertEquals(1, writeChar(fd2, '1'));
			assertEquals(1, writeChar(fd1, 'b'));
			assertEquals(1, writeChar(fd2, '2'));
			assertEquals(1, writeChar(fd1, 'c'));
		} finally {
			Os.close(fd1);
			Os.close(fd2);
		}

		assertEquals("12c", readString(f));
	}

	/**
	 * With O_APPEND, every write goes to the current end whichever descriptor makes it, so the
	 * five writes interleave as "a1b2c" instead of overwriting each other.
	 */
	public static void testAppendTwoDescriptors() throws Exception {
		File f = newTestFile();
		String path = f.getPath();

		int m = S_IRUSR | S_IWUSR;
		int flags = O_CREAT | O_APPEND | O_RDWR;
		FileDescriptor fd1 = Os.open(path, flags, m);
		FileDescriptor fd2 = Os.open(path, flags, m);

		try {
			assertEquals(1, writeChar(fd1, 'a'));
			assertEquals(1, writeChar(fd2, '1'));
			assertEquals(1, writeChar(fd1, 'b'));
			assertEquals(1, writeChar(fd2, '2'));
			assertEquals(1, writeChar(fd1, 'c'));
		} finally {
			Os.close(fd1);
			Os.close(fd2);
		}

		assertEquals("a1b2c", readString(f));
	}

	/**
	 * newTestFile only prepares the parents, so mkdirs turns the fresh path into a directory.
	 * Removing it with one file inside must fail with ENOTEMPTY.
	 */
	public static void testMkdirRemoveNonEmpty() throws IOException {
		File f = newTestFile();

		f.mkdirs();
		assertEquals(true, f.isDirectory());

		File child = newFileInDir(f, "1.txt");
		writeString("", child);
		assertEquals(true, child.isFile());

		try {
			Os.remove(f.getPath());
			// Reaching this line means the removal succeeded, which the probe reports as
			// unexpected.
			throw new UnexpectedException();
		} catch (ErrnoException e) {
			assertEquals(OsConstants.ENOTEMPTY, e.errno);
		}
	}

	/**
	 * A second Os.mkdir on an existing directory must fail with EEXIST rather than succeed
	 * quietly.
	 */
	public static void testMkdirExisting() throws Exception {
		File f = newTestFile();
		String path = f.getPath();

		Os.mkdir(path, 0);
		assertEquals(true, f.isDirectory());

		try {
			Os.mkdir(path, 0);
			// Reaching this line means the second mkdir succeeded.
			throw new UnexpectedException();
		} catch (ErrnoException e) {
			assertEquals(OsConstants.EEXIST, e.errno);
		}
	}

	/**
	 * The java.io counterpart of testMkdirExisting: File.mkdir reports an existing directory by
	 * returning false instead of throwing.
	 */
	public static void testMkdirTwice() throws Exception {
		File f = newTestFile();

		assertEquals(true, f.mkdir());
		assertEquals(true, f.isDirectory());
		assertEquals(false, f.mkdir());
	}

	/**
	 * Writes the low byte of c at the descriptor's current offset, or at the end under O_APPEND,
	 * and returns the byte count, which the probes expect to be 1.
	 */
	private static int writeChar(FileDescriptor fd, char c) throws InterruptedIOException, ErrnoException {
		return Os.write(fd, new byte[] { (byte) c }, 0, 1);
	}

	/**
	 * Each call yields a new path under the experiments folder. Only createParentDirs is called,
	 * so creating the file itself is left to the probe.
	 */
	private static File newTestFile() {
		File f = getAppFile("cloud-sync/experiments-filesystem/" + generateUuid());
		createParentDirs(f);
		return f;
	}

	// Picks the first non-primary storage volume.
	private static File findExternalRoot() {
		// The path is built here but not created; testMoveFile creates the subfolders it needs. If
		// no volume is non-primary, the loop ends and UnexpectedException is thrown.
		for (StorageVolume2 v : StorageVolumes.listVolumes()) {
			if (v.primary) {
				continue;
			}

			return newFile(v.path, "cloud-sync/experiments-filesystem/" + generateUuid());
		}
		throw new UnexpectedException();
	}

	/**
	 * lock() blocks until this channel holds an exclusive lock on the whole file. The inner
	 * finally releases the lock before the outer one closes the stream that owns the channel.
	 */
	private void testFileLock() throws Exception {
		File f = getAppFile("1.txt");
		FileOutputStream s = new FileOutputStream(f);

		try {
			FileLock lock = s.getChannel().lock();
			try {

				writeString("line 1\n", s);
				System.nanoTime();
				writeString("line 2\n", s);

			} finally {
				lock.release();
			}
		} finally {
			s.close();
		}

	}

	/**
	 * Fails with UnexpectedException from findExternalRoot when the device has only a primary
	 * volume.
	 */
	public static void runExternalTests() throws Exception {
		File dir = findExternalRoot();

		testMoveFile(dir);
	}

	/**
	 * Places the source through writeTempFile, which itself calls moveFile, and then performs the
	 * move under test between the sibling folders a and b on the given root.
	 */
	public static void testMoveFile(File dir) throws IOException, ErrnoException, RemoteException {
		File source = newFileInDir(dir, "a/1.txt");
		File destination = newFileInDir(dir, "b/2.txt");

		createDirectories(source.getParentFile());
		createDirectories(destination.getParentFile());

		writeTempFile("Hola", source);
		assertEquals(true, source.exists());
		assertEquals(false, destination.exists());

		moveFile(source, destination);

		assertEquals(false, source.exists());
		assertEquals(true, destination.exists());
	}

	/**
	 * The finally delete matters only when the write or the move failed; after a successful move
	 * the temp path no longer exists, and delete simply returns false.
	 */
	public static void writeTempFile(String content, File target) throws IOException, ErrnoException, RemoteException {
		File tmp = newTestFile();
		try {
			createParentDirs(tmp);

			writeString(content, tmp);
			moveFile(tmp, target);
		} finally {
			tmp.delete();
		}
	}

	/**
	 * Moves a/1.txt into b through DocumentsContract.moveDocument, addressing the file and both
	 * folders by documents-provider URIs. It then checks the result through java.io: the file must
	 * appear as b/1.txt and be gone from a.
	 */
	public static void testDocumentsMove() throws Exception {
		ContentResolver r = getContentResolver2();

		File dir = getAppFile("test-01");
		DirectoryUtils.reset(dir);

		File source = newFileInDir(dir, "a/1.txt");
		File target = newFileInDir(dir, "b");
		File destination = newFileInDir(target, source.getName());

		createParentDirs(source);
		createParentDirs(destination);

		writeString("Hola", source);
		assertEquals(true, source.exists());
		assertEquals(false, destination.exists());

		Uri d1 = getDocumentUriForFile(source);
		Uri p = getTreeUriForDirectory(source.getParentFile());
		Uri t = getTreeUriForDirectory(target);

		// The document, its source parent and the target are passed as URIs of the same files. A
		// null result is treated as failure.
		Uri d2 = DocumentsContract.moveDocument(r, d1, p, t);

		if (d2 == null) {
			throw new RuntimeException();
		}

		assertEquals(false, source.exists());
		assertEquals(true, destination.exists());

		// The moved source must no longer be readable.
		try {
			readString(source);
			throw new UnexpectedException();
		} catch (Exception e) {
			System.nanoTime();
		}

	}

	/**
	 * A rename keeps the open stream attached to the file, so "2" written after the rename lands
	 * after "1" in f2, and f1 no longer exists. The stream is closed only after the assertions, so
	 * it stays open if one of them fails.
	 */
	public static void testRenameKeepsStream() throws Exception {
		File f1 = newTestFile();
		FileOutputStream s1 = new FileOutputStream(f1);
		writeString("1", s1);
		s1.flush();

		File f2 = newTestFile();

		Os.rename(f1.getPath(), f2.getPath());

		writeString("2", s1);
		s1.flush();

		assertEquals(false, f1.exists());
		assertEquals(true, f2.exists());
		assertEquals("12", readString(f2));

		s1.close();
	}

}
