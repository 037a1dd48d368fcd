package com.jalnetor.cloudsync.scenarios;

import com.jalnetor.cloudsync.database.rows.OAuthRow;
import com.jalnetor.cloudsync.helpers.SyncUtils;
import com.jalnetor.cloudsync.providers.CloudProviders;
import com.jalnetor.commons.utils.FileUtils;

import org.scribe.model.Token;

import java.io.File;

/**
 * Runs the sync scenarios against Box, under "/cloud-sync-tests" on the account of provider 8.
 */
public class BoxSyncTests extends SyncScenarios<Object> {

	@SuppressWarnings("unchecked")
	public BoxSyncTests() {
		// The main and tertiary storages and the entry source share this token; the secondary
		// storage gets a token of its own from a second call.
		Token token = createToken();
		storage = new BoxStorage(token, "level1/01");
		secondaryStorage = new BoxStorage(createToken(), "02");
		tertiaryStorage = new BoxStorage(token, "");
		engine = new FolderSync(localDir, storage.getRootId(), new LocalSnapshotUploader(CloudProviders.box),
				new BoxEntrySource(token));
	}

	@Override
	protected OAuthRow getAccount() {
		return SyncUtils.getOAuthRowById(8);
	}

	/** Box reports a file's SHA-1, which it computes over the file itself. */
	@Override
	protected String transform(String content) {
		try {
			// The content goes through a temporary file so that its hash is computed the same way
			// Box computes it over a stored file.
			File file = SyncUtils.getTmpFile();
			FileUtils.writeString2(content, file);
			return CloudProviders.box.computeHash(file);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
