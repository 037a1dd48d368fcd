package com.jalnetor.cloudsync.scenarios;

import com.jalnetor.cloudsync.ByteCount;
import com.jalnetor.cloudsync.helpers.SyncUtils;
import com.jalnetor.cloudsync.protocols.dropbox.Dropbox.DownloadArg;
import com.jalnetor.commons.diagnostic.Track;

import org.scribe.model.Token;

import java.io.File;
import java.util.concurrent.CountDownLatch;

/**
 * Downloads one contiguous region; the regions of all workers follow the first 102400 bytes.
 */
class ChunkDownloader implements Runnable {
	
	final DropboxTests owner;
	
	ChunkDownloader( DropboxTests owner, int i, long chunkSize, long fileSize, Token a, CountDownLatch latch ) {
		this.owner = owner;
		this.threadIndex = i;
		this.chunkSize = chunkSize;
		this.fileSize = fileSize;
		this.token = a;
		this.doneLatch = latch;
	}

	private final int threadIndex;
	private final long chunkSize;
	private final long fileSize;
	private final Token token;
	private final CountDownLatch doneLatch;

	@Override
	public void run() {
		// start after the first chunk, which was already downloaded
		long from = threadIndex * chunkSize + 102400L;
		// Example: chunkSize 224400 gives worker 0 the range 102400..326800.
		Long to = Math.min( chunkSize + from, fileSize );
		// the last region is not limited, so bytes lost to rounding of the chunk size are downloaded too
		if( threadIndex + 1 == 4 ) {
			to = null;
		}

		DownloadArg arg = new DownloadArg();
		arg.path = "/Playlist - kizomba party/06 - [ kizomba] ELJI - Nha Bubista.mp3";
		arg.range = new ByteCount();
		arg.range.bytes = from;
		arg.range.totalBytes = to;

		Track.me( "Screen", "%s: %s - %s", threadIndex, arg.range.bytes, arg.range.totalBytes );

		File tmpFile = SyncUtils.getTmpFile();

		try {
			owner.dropbox.download( token, arg, tmpFile );
		} catch (Exception e) {
			// Count down first, so a failure does not leave the test's await blocked forever.
			doneLatch.countDown();
			throw new RuntimeException( e );
		}

		doneLatch.countDown();
	}
}
