/*
 * Downloads the part of a file left after its first 102400 bytes, sharing the work among threads
 * in interleaved 102400-byte blocks. Thread k of n takes blocks k, k+n, k+2n and so on, and each
 * block goes to its own temp file. The thread counts the shared latch down once, after its last
 * block or just before a failure ends it.
 */
package com.jalnetor.cloudsync.scenarios;

import com.jalnetor.cloudsync.ByteCount;
import com.jalnetor.cloudsync.helpers.SyncUtils;
import com.jalnetor.cloudsync.protocols.dropbox.Dropbox.DownloadArg;

import org.scribe.model.Token;

import java.io.File;
import java.util.concurrent.CountDownLatch;

class StridedDownloader implements Runnable {
	
	final DropboxTests owner;

	StridedDownloader( DropboxTests owner, int parallel, int i, long fileSize, Token a, CountDownLatch latch2 ) {
    	this.owner = owner;
		this.threadCount = parallel;
		this.threadIndex = i;
		this.fileSize = fileSize;
		this.token = a;
		this.doneLatch = latch2;
	}

	private final int threadCount;
	private final int threadIndex;
	private final long fileSize;
	private final Token token;
	private final CountDownLatch doneLatch;

	@Override
	public void run() {
		// The loop has no fixed count; it ends only once the next start offset goes past fileSize.
		for( int i = 0; true; i++ ) {
			// start after the first chunk, which was already downloaded
			long from = 102400 + i * threadCount * 102400 + threadIndex * 102400;
			// Example with 4 threads: thread 1 starts at 204800, then 614400, then 1024000. A
			// start exactly equal to fileSize passes this check and requests an empty range.
			if( from > fileSize ) {
				break;
			}
			// The last block is capped at fileSize, so a short tail is still requested only up to
			// the file's end.
			long to = Math.min( from + 102400L, fileSize );

			DownloadArg arg = new DownloadArg();
			arg.path = "/Playlist/02 - [ kizomba] 4deb2fecd283.mp3";
			arg.range = new ByteCount();
			arg.range.bytes = from;
			arg.range.totalBytes = to;

			File tmpFile = SyncUtils.getTmpFile();

			try {
				owner.dropbox.download( token, arg, tmpFile );
			} catch (Exception e) {
				// Any failure ends the thread, so count down first to let the waiting test wake
				// up.
				doneLatch.countDown();
				throw new RuntimeException( e );
			}
		}

		// Reached only when the loop ends normally; the failure path has already counted down, so
		// each thread counts down exactly once.
		doneLatch.countDown();
	}
}
