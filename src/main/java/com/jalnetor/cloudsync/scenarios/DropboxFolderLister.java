/*
 * Compares a Dropbox folder's remote contents with what a sync is expected to produce. It lists
 * the folder through the shared provider client and maps each returned metadata object to a
 * FileEntry holding a relative path, a content hash for files, and a folder flag. The resulting
 * list goes to FolderSync.assertSynced together with the expected items. A folder that does not
 * exist is treated as empty rather than as an error.
 */
package com.jalnetor.cloudsync.scenarios;

import com.jalnetor.cloudsync.exceptions.ServerErrorJsonException;
import com.jalnetor.cloudsync.helpers.SyncUtils;
import com.jalnetor.cloudsync.protocols.dropbox.Dropbox;
import com.jalnetor.cloudsync.protocols.dropbox.Dropbox.BaseMetadata;
import com.jalnetor.cloudsync.protocols.dropbox.Dropbox.FileMetadata;
import com.jalnetor.cloudsync.protocols.dropbox.Dropbox.FolderMetadata;
import com.jalnetor.cloudsync.protocols.dropbox.Dropbox.list_folder_res;
import com.jalnetor.cloudsync.providers.CloudProviders;
import com.jalnetor.commons.utils.CommonUtils;
import com.elmelia.UnexpectedException;

import org.scribe.model.Token;

import java.util.List;

public class DropboxFolderLister extends ThrowingCallback {

	private Dropbox dropbox = CloudProviders.dropbox;
	private Token token;

	public DropboxFolderLister( Token token ) {
		this.token = token;
	}

	@Override
	public void handle( String rootId ) throws Exception {
		List<FileEntry> entries = listEntries( rootId );
		FolderSync.assertSynced( rootId, entries, items );
	}

	public List<FileEntry> listEntries( String rootId ) throws Exception {
		list_folder_res res = null;
		Token token = getToken();
		try {
			res = dropbox.listFolder( token, rootId, true );
		} catch (ServerErrorJsonException e) {
			// Only not-found errors become an empty list, so a root that was never created
			// compares as having no entries; any other server error propagates.
			if( SyncUtils.isNotFoundError( e ) ) {
				return CommonUtils.newArrayList();
			}
			throw e;
		}

		List<FileEntry> list = CommonUtils.newArrayList();

		List<Object> metadatas = SyncUtils.parseMetadataList( res.entries );
		for( Object o : metadatas ) {
			FileEntry entry = new FileEntry();
			if( o instanceof FileMetadata ) {
				FileMetadata fileMetadata = CommonUtils.castUnchecked( o );
				entry.relativePath = toLocalPath( rootId, fileMetadata );
				entry.hash = fileMetadata.content_hash;
				entry.folder = false;
			} else if( o instanceof FolderMetadata ) {
				FolderMetadata folderMetadata = CommonUtils.castUnchecked( o );
				entry.relativePath = toLocalPath( rootId, folderMetadata );
				entry.folder = true;
				// A folder whose relative path comes back empty is skipped before the add, so it
				// never reaches the compared list.
				if( CommonUtils.isEmptyString( entry.relativePath ) ) {
					continue;
				}
			} else {
				// Metadata that is neither a file nor a folder, such as a deletion entry, makes
				// the whole listing fail.
				throw new UnexpectedException( o );
			}
			list.add( entry );
		}

		return list;
	}

	/**
	 * Paths are made relative to rootId using path_display, so the entries compare in the same
	 * form the expected list uses.
	 */
	public static String toLocalPath( String rootId, BaseMetadata metadata ) {
		String localPath = SyncUtils.getRelativePath( rootId, metadata.path_display );
		return localPath;
	}

	private Token getToken() {
		return token;
	}

}
