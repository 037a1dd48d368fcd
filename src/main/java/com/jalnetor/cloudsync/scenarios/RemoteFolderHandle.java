/*
 * Test storage backed by a Dropbox folder under /cloud-sync-tests, addressed by path. The
 * constructor joins the relative path onto the test root, refuses any result outside it, then
 * fetches or creates the folder and stores its id. clear deletes the folder and recreates it
 * empty, which refreshes that id. put, get, delete, move and rename map relative paths through
 * joinPath onto client calls that share one token.
 */
package com.jalnetor.cloudsync.scenarios;

import com.jalnetor.cloudsync.exceptions.ServerErrorException;
import com.jalnetor.cloudsync.helpers.SyncUtils;
import com.jalnetor.cloudsync.protocols.dropbox.Dropbox;
import com.jalnetor.cloudsync.protocols.dropbox.Dropbox.CreateFolderArg;
import com.jalnetor.cloudsync.protocols.dropbox.Dropbox.FolderMetadata;
import com.jalnetor.cloudsync.protocols.dropbox.Dropbox.GetMetadataArg;
import com.jalnetor.cloudsync.protocols.dropbox.Dropbox.Metadata;
import com.jalnetor.cloudsync.protocols.dropbox.Dropbox.RelocationArg;
import com.jalnetor.cloudsync.protocols.dropbox.Dropbox.UploadArg;
import com.jalnetor.cloudsync.providers.CloudProviders;
import com.jalnetor.commons.diagnostic.Track;
import com.jalnetor.commons.utils.CommonUtils;
import com.jalnetor.commons.utils.FileUtils;
import com.jalnetor.pub.commons.utils.StringUtils;
import com.elmelia.UnexpectedException;

import org.scribe.model.Token;

import java.io.File;
import java.util.List;

public class RemoteFolderHandle implements TestStorage<Object> {

	private Dropbox dropbox = CloudProviders.dropbox;
	private Token token;
	private String path;

	public RemoteFolderHandle( Token token, String relativeDropboxPath ) throws Exception {
		this.token = token;
		this.path = dropbox.joinPaths( new String[] { "/cloud-sync-tests", relativeDropboxPath } );

		// clear deletes this whole path, so checking the prefix bounds what the handle can ever
		// remove.
		if( !StringUtils.startsWith( path, "/cloud-sync-tests" ) )
			throw new UnexpectedException( "It is not save to use such relative path: " + relativeDropboxPath );

		FolderMetadata folderMetadata = fetchOrCreateFolder( token, path );
		folderId = folderMetadata.id;
	}

	private FolderMetadata fetchOrCreateFolder( Token token, String resolvedPath ) throws Exception {
		FolderMetadata folderMetadata;

		try {
			GetMetadataArg arg = new GetMetadataArg();
			arg.path = resolvedPath;
			// The response goes through a POJO into Dropbox metadata; a non-folder at the path
			// throws UnexpectedException, which is not a ServerErrorException and so is not caught
			// below.
			Metadata metadata = SyncUtils.toDropboxMetadata( SyncUtils.toPojo( dropbox.getMetadata( token, arg ) ) );
			if( metadata.folder == null )
				throw new UnexpectedException(); // not a folder
			folderMetadata = metadata.folder;
		} catch (ServerErrorException e) {
			// Only a not-found error leads to creation; with autorename off, the folder is created
			// at exactly the resolved path.
			if( !SyncUtils.isNotFoundError( e ) )
				throw e;

			CreateFolderArg arg = new CreateFolderArg();
			arg.path = resolvedPath;
			arg.autorename = false;
			folderMetadata = dropbox.createFolder( token, arg );
		}

		return folderMetadata;
	}

	@Override
	public void clear() {
		try {
			Token token = getToken();
			// Delete and recreate gives a new, empty folder with a new id, so folderId must be
			// refreshed for buildConfigRow. Any failure is only logged by Track.it and the test
			// carries on.
			dropbox.delete( token, this.path );

			FolderMetadata folderMetadata = fetchOrCreateFolder( token, this.path );
			folderId = folderMetadata.id;
		} catch (Exception e) {
			Track.it( e );
		}
	}

	@Override
	public Object put( String relativePath, String shortString ) throws Exception {
		// Every put reuses one fixed app file, and the finally block removes it even when writing
		// or uploading throws.
		File tmpFile = SyncUtils.getAppFile( "001.tmp" );
		try {
			FileUtils.writeString( shortString, tmpFile );

			UploadArg a = new UploadArg();
			a.path = joinPath( relativePath );
			a.autorename = false;
			// Overwrite mode replaces an existing file at the path, and autorename off keeps the
			// exact name.
			a.mode = "overwrite";

			Token token = getToken();
			return dropbox.upload( token, a, tmpFile );
		} finally {
			tmpFile.delete();
		}
	}

	@Override
	public Object get( String relativePath ) throws Exception {
		// Goes through fetchOrCreateFolder, so getting a missing path creates a folder there.
		return getFolderMetadata( relativePath );
	}

	public FolderMetadata getFolderMetadata( String relativePath ) throws Exception {
		Token token = getToken();
		return fetchOrCreateFolder( token, joinPath( relativePath ) );
	}

	public String joinPath( String relativePath ) {
		return dropbox.joinPath( path, relativePath );
	}

	@Override
	public String getRootId() {
		return path;
	}

	public String toAbsolutePath( String relativePath ) {
		String absolutePath = joinPath( relativePath );
		return absolutePath;
	}

	@Override
	public void delete( String relativePath ) throws Exception {
		Token token = getToken();
		dropbox.delete( token, toAbsolutePath( relativePath ) );
	}

	private Token getToken() {
		return token;
	}

	@Override
	public void move( String relativePath, String folderRelativePath ) throws Exception {
		Token token = getToken();

		// Only the last segment of relativePath is kept under the target folder: moving level1
		// into 02 relocates it to 02/level1, both relative to this handle.
		File file = CommonUtils.fileOrNull( relativePath );
		String s = file.getName();
		String toPath = folderRelativePath + "/" + s;

		RelocationArg arg = new RelocationArg();
		arg.autorename = false;
		arg.from_path = joinPath( relativePath );
		arg.to_path = joinPath( toPath );
		dropbox.move( token, arg );
	}

	@Override
	public void rename( String relativePath, String newFileName ) throws Exception {
		Token token = getToken();

		File file = CommonUtils.fileOrNull( relativePath );
		// The parent folder is kept: renaming x/1.txt to 2.txt targets x/2.txt, while a path with
		// no parent uses the bare new name.
		String folder = file.getParent();
		String toPath;
		if( CommonUtils.isNotEmptyString( folder ) ) {
			toPath = folder + "/" + newFileName;
		} else {
			toPath = newFileName;
		}

		RelocationArg arg = new RelocationArg();
		arg.autorename = false;
		arg.from_path = joinPath( relativePath );
		arg.to_path = joinPath( toPath );
		dropbox.move( token, arg );
	}

	public String getPath() {
		return path;
	}

	private List<String> splitPath( String name ) {
		String[] ss = StringUtils.split( name, "/" );
		List<String> segments = SyncUtils.toStringList( ss );
		return segments;
	}

	public String getFolderId() {
		return folderId;
	}

	/**
	 * Set by the constructor and by each clear, from the folder metadata the server returns.
	 */
	private String folderId;

}
