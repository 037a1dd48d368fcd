/*
 * Integration scenarios that run the shared Dropbox client against a real account. Three
 * RemoteFolderHandle storages sit under the test root, and a FolderSync engine is wired to the
 * primary one. Most tests clear the remote and local state, change the remote, then run a sync
 * step that lists the expected tree. The list tests read the changes recorded after row.cursor and
 * expect exactly one. The download tests fetch a first 102400-byte range, then fetch the rest on
 * background runners joined by a CountDownLatch.
 */
package com.jalnetor.cloudsync.scenarios;

import com.jalnetor.cloudsync.ByteCount;
import com.jalnetor.cloudsync.database.rows.ConfigRow;
import com.jalnetor.cloudsync.database.rows.OAuthRow;
import com.jalnetor.cloudsync.exceptions.ServerErrorException;
import com.jalnetor.cloudsync.helpers.SyncUtils;
import com.jalnetor.cloudsync.protocols.dropbox.Dropbox;
import com.jalnetor.cloudsync.protocols.dropbox.Dropbox.DeletedMetadata;
import com.jalnetor.cloudsync.protocols.dropbox.Dropbox.DownloadArg;
import com.jalnetor.cloudsync.protocols.dropbox.Dropbox.FileMetadata;
import com.jalnetor.cloudsync.protocols.dropbox.Dropbox.FolderMetadata;
import com.jalnetor.cloudsync.protocols.dropbox.Dropbox.GetMetadataArg;
import com.jalnetor.cloudsync.protocols.dropbox.Dropbox.RelocationArg;
import com.jalnetor.cloudsync.protocols.dropbox.Dropbox.UploadArg;
import com.jalnetor.cloudsync.providers.CloudProviders;
import com.jalnetor.commons.threading.BackgroundRunner;
import com.jalnetor.commons.utils.CommonUtils;
import com.jalnetor.commons.utils.FileUtils;
import com.jalnetor.pub.commons.utils.StringUtils;
import com.elmelia.UnexpectedException;

import org.scribe.model.Token;

import java.io.File;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class DropboxTests extends SyncScenarios<Object> {

	Dropbox dropbox = CloudProviders.dropbox;
	
	public DropboxTests() throws Exception {
		// All three handles share one token, and each handle's constructor fetches or creates its
		// folder, so building this object already calls the server.
		Token a = createToken();

		this.storage = new RemoteFolderHandle( a, "level1/01" );
		this.secondaryStorage = new RemoteFolderHandle( a, "02" );
		// An empty relative path resolves to the test root itself, which
		// testMoveFileBetweenFolders uses to clear and move whole subtrees.
		this.tertiaryStorage = new RemoteFolderHandle( a, "" );

		this.engine = createSyncer( a, localDir, storage );
	}

	public FolderSync createSyncer( Token a, TestDirectory localDir, TestStorage<Object> storage ) {
		LocalSnapshotUploader localSnapshotUploader = new LocalSnapshotUploader( dropbox );
		DropboxFolderLister folderLister = new DropboxFolderLister( a );
		// getRootId returns the Dropbox path, not the folder id, so the syncer and the lister both
		// key on the path.
		String rootId = storage.getRootId();
		return new FolderSync( localDir, rootId, localSnapshotUploader, folderLister );
	}

	@Override
	protected ConfigRow buildConfigRow( int accountId ) {
		ConfigRow row = super.buildConfigRow( accountId );
		// The casts rely on the constructor having set storage to a RemoteFolderHandle; remoteId
		// takes the id set by the latest construction or clear.
		row.remoteId = ((RemoteFolderHandle)storage).getFolderId();
		row.path_lower = ((RemoteFolderHandle)storage).getPath(); 
		return row;
	}

	@Override
	protected String transform( String contentProviderId ) {
		String inner = CloudProviders.dropbox.transform( contentProviderId );
		return inner;
	}
	
	public void testFileNotFound() throws Exception {
		logScreen();

		Token a = createToken();

		ConfigRow row = saveConfig( 0 );

		storage.clear();

		localDir.clear();

		GetMetadataArg arg = new GetMetadataArg();
		arg.path = storage.getRootId();
		// The call is expected to fail; if it succeeds, the UnexpectedException thrown is not a
		// ServerErrorException, so it escapes this catch and fails the test.
		try {
			dropbox.getMetadata( a, arg );
			throw new UnexpectedException();
		} catch (ServerErrorException e) {
			SyncUtils.assertTrue( StringUtils.contains( e.getMessage(), "not_found" ) );
		}

		syncRow(a, row);
	}
	
	public void testMoveToTrashAndBack() throws Exception {
		logScreen();
		
		Token a = createToken();

		saveConfig( 0 );

		storage.clear();

		localDir.clear();

		storage.put( "x/1.txt", contentV1 );
		storage.put( "x/2.txt", contentV2 );

		// The first sync must see folder x holding 1.txt and 2.txt before x is moved away.
		runSync( new MoveSetupStep(this) );
		
		String source = resolvePath( storage, "x" );
		// A fresh UUID keeps each run's trash target distinct, so the move never collides with a
		// leftover folder.
		String target = "/cloud-sync-trash/" + CommonUtils.generateUuid();

		RelocationArg arg = new RelocationArg();
		arg.from_path = source;
		arg.to_path = target;
		dropbox.move( a, arg );
		
		// With x moved out of the synced root, the sync is expected to find nothing.
		runSync( new EmptyTreeStep(this) );

		// Putting x/3.txt recreates x under the root, holding only the new file.
		storage.put( "x/3.txt", contentV3 );

		runSync( new TrashFileStep(this) );
		
		// Moves the trashed folder back to the source path that x occupied.
		arg = new RelocationArg();
		arg.from_path = target;
		arg.to_path = source;
		dropbox.move( a, arg );
	}

	public void testUploadFile() throws Exception {
		logScreen();

		Token a = createToken();

		saveConfig( 0 );

		storage.clear();

		localDir.clear();

		storage.put( "1.txt", contentV1 );

		File f = SyncUtils.getTmpFile();

		FileUtils.writeString2( contentV2, f );

		UploadArg arg = new UploadArg();
		// The target's parent is the file 1.txt just put, uploaded with mode add and autorename
		// on.
		arg.path = resolvePath( storage, "1.txt/2.txt" );
		arg.mode = "add";
		arg.autorename = true;
		dropbox.upload( a, arg, f );
	}

	public void testDeleteFile() throws Exception {
		logScreen();

		Token a = createToken();

		saveConfig( 0 );

		storage.clear();

		localDir.clear();

		storage.put( "123.txt", contentV1 );
		
		// Deletes through the client directly, using the resolved absolute path instead of
		// storage.delete.
		dropbox.delete( a, resolvePath( storage, "123.txt" ) );
	}

	public void testListFile() throws Exception {
		logScreen();

		Token a = createToken();

		ConfigRow row = saveConfig( 0 );

		storage.clear();

		localDir.clear();

		storage.put( "1.txt", contentV1 );

		// The sync runs first so that row.cursor is set before the later changes.
		syncRow( a, row );

		runSync( new FileAt1Step(this) );

		// Deleting and re-putting the file happens after the cursor, so listFolderContinue must
		// return exactly one entry, a FileMetadata.
		storage.delete( "1.txt" );
		storage.put( "1.txt", contentV1 );

		List<Object> metadatas = SyncUtils.parseMetadataList( dropbox.listFolderContinue( a, row.cursor ).entries );
		SyncUtils.assertTrue( CommonUtils.sizeOf( metadatas ) == 1 );

		Object o = CommonUtils.firstOrNull( metadatas );
		SyncUtils.assertTrue( o instanceof FileMetadata );
	}

	public void testListFolder() throws Exception {
		logScreen();

		Token a = createToken();

		ConfigRow row = saveConfig( 0 );

		storage.clear();

		localDir.clear();

		// get creates the folder when it is missing, so this makes folder a.
		storage.get( "a" );

		syncRow( a, row );

		runSync( new FolderAStep(this) );

		// Deleting and recreating a yields a single change after the cursor, which must be a
		// FolderMetadata.
		storage.delete( "a" );
		storage.get( "a" );

		List<Object> metadatas = SyncUtils.parseMetadataList( dropbox.listFolderContinue( a, row.cursor ).entries );
		SyncUtils.assertTrue( CommonUtils.sizeOf( metadatas ) == 1 );

		Object o = CommonUtils.firstOrNull( metadatas );
		SyncUtils.assertTrue( o instanceof FolderMetadata );
	}

	public void testListDeleted() throws Exception {
		logScreen();

		Token a = createToken();

		ConfigRow row = saveConfig( 0 );

		storage.clear();

		localDir.clear();

		syncRow( a, row );
		
		runSync( new EmptyRootStep(this) );

		// A put followed by a delete after the cursor must show up as one DeletedMetadata entry.
		storage.put( "1.txt", contentV1 );
		storage.delete( "1.txt" );

		List<Object> metadatas = SyncUtils.parseMetadataList( dropbox.listFolderContinue( a, row.cursor ).entries );
		SyncUtils.assertTrue( CommonUtils.sizeOf( metadatas ) == 1 );

		Object o = CommonUtils.firstOrNull( metadatas );
		SyncUtils.assertTrue( o instanceof DeletedMetadata );
	}

	public void testDownloadInChunks() throws Exception {
		logScreen();

		Token a = createToken();

		DownloadArg arg;
		File file;
		FileMetadata meta;

		arg = new DownloadArg();
		arg.path = "/Playlist/02 - [ kizomba] 4deb2fecd283.mp3";
		arg.range = new ByteCount();
		arg.range.bytes = 0l;
		// The first range covers bytes 0 to 102400, and the metadata it returns gives the total
		// size used to plan the rest.
		arg.range.totalBytes = 102400L;

		file = SyncUtils.getTmpFile();
		meta = dropbox.download( a, arg, file );

		long fileSize = meta.size;
		if( fileSize <= 102400L ) {
			// too small to use parallel download
			return;
		}

		// Worked example: a fileSize of 1000000 leaves 897600 bytes, at least 409600, so four
		// strided threads run; a fileSize of 400000 leaves 297600, so one open-ended download runs
		// instead.
		long fileSizeWithoutFirstChunk = fileSize - 102400L;

		int PARALLEL = 4;
		// 409600 is four blocks of 102400, one full block for each of four threads.
		if( 409600 > fileSizeWithoutFirstChunk ) {
			PARALLEL = 1;
		}

		if( PARALLEL != 1 ) {
			CountDownLatch latch = new CountDownLatch( PARALLEL );
			for( int i = 0; i < PARALLEL; i++ ) {
				BackgroundRunner.run( new StridedDownloader(this, PARALLEL, i, fileSize, a, latch) );
			}
			// Each runner counts down once, on success or just before rethrowing a failure, so
			// this wait returns once all four have finished.
			latch.await();
			return;
		}

		// regular, not parallel download with chunks
		// skip first chunk that was already downloaded

		arg = new DownloadArg();
		arg.path = "/Playlist/02 - [ kizomba] 4deb2fecd283.mp3";
		arg.range = new ByteCount();
		arg.range.bytes = 102400L;
		// A null upper bound leaves the range open, so this single request fetches everything
		// after the first block.
		arg.range.totalBytes = null;

		file = SyncUtils.getTmpFile();
		dropbox.download( a, arg, file );
	}

	public void testDownloadParallel() throws Exception {
		logScreen();

		Token a = createToken();

		DownloadArg arg;
		File file;
		FileMetadata meta;

		arg = new DownloadArg();
		arg.path = "/Playlist - kizomba party/06 - [ kizomba] ELJI - Nha Bubista.mp3";
		arg.range = new ByteCount();
		arg.range.bytes = 0l;
		arg.range.totalBytes = 102400L;

		file = SyncUtils.getTmpFile();
		meta = dropbox.download( a, arg, file );

		long fileSize = meta.size;
		if( fileSize <= 102400L ) {
			// too small to use parallel download
			return;
		}

		long fileSizeWithoutFirstChunk = fileSize - 102400L;

		int PARALLEL = 4;

		// Integer division drops the remainder: 1000003 minus 102400 gives 897603, divided by 4
		// gives 224400 with 3 left over. Each ChunkDownloader starts at its index times chunkSize
		// plus 102400, and the one with index 3 leaves its end open, so the leftover bytes are
		// still fetched.
		long chunkSize = fileSizeWithoutFirstChunk / PARALLEL;

		CountDownLatch latch = new CountDownLatch( PARALLEL );
		for( int i = 0; i < PARALLEL; i++ ) {
			BackgroundRunner.run( new ChunkDownloader(this, i, chunkSize, fileSize, a, latch) );
		}

		latch.await();
	}

	@Override
	protected OAuthRow getAccount() {
		// The scenarios always run against the stored OAuth account with id 7.
		OAuthRow account = SyncUtils.getOAuthRowById( 7 );
		return account;
	}

	private String resolvePath( TestStorage<Object> storage, String relativePath ) {
		// The cast assumes the storage passed in is a RemoteFolderHandle, as every storage built
		// in the constructor is.
		return ((RemoteFolderHandle) storage).toAbsolutePath( relativePath );
	}

	public void testMoveFileBetweenFolders() throws Exception {
		logScreen();

		Token a = createToken();

		ConfigRow row = saveConfig( 0 );

		// Clearing the tertiary handle removes and recreates the whole test root, which holds both
		// the primary and secondary folders.
		tertiaryStorage.clear();

		localDir.clear();

		storage.put( "1.txt", contentV1 );

		syncRow( a, row );
		runSync( new UploadOneStep(this) );

		// With this handle at the test root, level1 moves to 02/level1, taking the synced folder
		// level1/01 with it; the next sync is expected to see nothing.
		tertiaryStorage.move( "level1", "02" );

		syncRow( a, row );
		runSync( new EmptySetupStep(this) );
	}
	
}
