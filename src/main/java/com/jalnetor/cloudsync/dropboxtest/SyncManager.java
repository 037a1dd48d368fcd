/*
 * Starts sync runs and logs their progress. syncAll records one history entry, then starts a
 * session on the engine for each enabled config of each signed-in account. Engines are created on
 * first use and kept per config id. When a session starts, the engine's callbacks push local
 * changes, and when it finishes they run the full config sync. Failures are logged with an
 * indented stack trace, and full-sync errors are also stored on the session.
 */
package com.jalnetor.cloudsync.dropboxtest;

import com.jalnetor.cloudsync.app.StringResources;
import com.jalnetor.cloudsync.database.rows.ConfigRow;
import com.jalnetor.cloudsync.database.rows.OAuthRow;
import com.jalnetor.cloudsync.helpers.BaseUtils;
import com.jalnetor.cloudsync.helpers.SyncUtils;
import com.jalnetor.cloudsync.sync2.SyncEngine;
import com.jalnetor.cloudsync.sync2.SyncHistory;
import com.jalnetor.cloudsync.sync2.SyncModes;
import com.jalnetor.cloudsync.sync2.SyncSession;
import com.jalnetor.cloudsync.sync2.SyncState;
import com.jalnetor.cloudsync.sync2.SyncProcessor;
import com.jalnetor.commons.diagnostic.Track;
import com.jalnetor.commons.utils.CommonUtils;
import com.jalnetor.commons.utils.ToastUtils;
import com.jalnetor.pub.commons.utils.StringUtils;
import com.jalnetor.text.LazyValue;
import com.elmelia.cursor.CursorUtils;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.scribe.model.Token;

public class SyncManager {
	/**
	 * Two spaces per nesting level in the traced output.
	 */
	protected static final String INDENT = "  ";
	private static LazyValue<SyncManager> instanceHolder = new LazyValue<SyncManager>() {
		@Override
		protected SyncManager create() {
			return createManager();
		}

		protected SyncManager createManager() {
			return new SyncManager();
		}
	};
	protected String indentPrefix = "";
	/**
	 * One engine per config id, reused across syncAll calls so repeated syncs go to the same
	 * engine.
	 */
	private Map<Integer, SyncEngine> syncersByConfigId;

	public SyncManager() {
		syncersByConfigId = CommonUtils.newHashMap();
	}

	public static SyncManager getInstance() {
		return instanceHolder.getValue();
	}

	protected void unindent() {
		indentPrefix = CursorUtils.joinValues(indentPrefix, INDENT);
	}

	protected void indent() {
		indentPrefix = CursorUtils.join(indentPrefix, INDENT);
	}

	public void synchronize() {
		syncAll();
	}

	/**
	 * With no stored OAuth rows, a short toast asks the user to log in and nothing else happens.
	 */
	public void syncAll() {
		List<OAuthRow> oauths = SyncUtils.getOAuthTable().getAll();
		boolean nothing = CommonUtils.isEmptyList(oauths);
		if (nothing) {
			log("Please, login");
			return;
		}
		// A single history entry is shared by every session started in this pass.
		SyncState state = SyncHistory.createState(StringResources
				.identityString("User asked to sync"));
		SyncHistory.add(state);
		for (OAuthRow oauth : oauths) {
			List<ConfigRow> configRows = SyncUtils
					.getConfigRowsByAccount(oauth.id);
			for (ConfigRow row : configRows) {
				// Disabled configs are skipped before any engine is created for them.
				if (row.enabled) {
					SyncEngine engine = syncersByConfigId.get(row.id);
					if (engine == null) {
						engine = createSyncer(row.id);
						syncersByConfigId.put(row.id, engine);
					}
					engine.startSession(state);
				}
			}
		}
	}

	/**
	 * A failure is logged, stored on the session and recorded through SyncUtils; the finally block
	 * still restores the indentation and logs completion.
	 */
	private void performSync(SyncSession session) {
		int configId = session.id;
		ConfigRow config = SyncUtils.getConfigRowById(configId);
		// The local directory comes from the config's path, or null when the helper gives no file
		// for it.
		File localDir = CommonUtils.fileOrNull(config.localPath);
		String modeName = SyncModes.getModeName(config.syncMode);
		logFormatted("onSync(configId = %s, syncMode = %s) / started",
				configId, modeName);
		indent();
		try {
			SyncProcessor engine = getEngine();
			engine.syncConfig(session, config, localDir);
		} catch (Exception e) {
			logError(e);
			session.error = e;
			SyncUtils.recordFailure(session, e);
		} finally {
			unindent();
			logFormatted("onSync(configId = %s) / done", configId);
		}
	}

	/**
	 * Unlike performSync, an exception here is only logged; it is not stored on the session or
	 * recorded as a failure.
	 */
	final void performSyncLocalChanges(final SyncSession session) {
		int configId = session.id;
		ConfigRow config = SyncUtils.getConfigRowById(configId);
		Token oauth = SyncUtils.getOAuthForConfigRow(config);
		String modeName = SyncModes.getModeName(config.syncMode);
		logFormatted("onSyncLocalChanges(configId = %s, syncMode = %s) / started",
				configId, modeName);
		indent();
		try {
			SyncProcessor engine = getEngine();
			engine.syncLocalChanges(session, config, oauth);
		} catch (Exception e) {
			logError(e);
		} finally {
			unindent();
			logFormatted("onSyncLocalChanges(configId = %s) / done", configId);
		}
	}

	private SyncEngine createSyncer(int configId) {
		// Session start pushes local changes to the remote side; session finish runs the full
		// config sync, so each session does both in that order.
		return new SyncEngine(configId, SyncUtils.mainThreadRunner) {
			@Override
			protected void onSessionStarted(SyncSession session) {
				self().performSyncLocalChanges(session);
			}

			@Override
			protected void onSessionFinished(SyncSession session) {
				self().performSync(session);
			}
		};
	}

	final SyncManager self() {
		return this;
	}

	private SyncProcessor getEngine() {
		return SyncUtils.getStorageInfo();
	}

	private void logFormatted(String format, Object... args) {
		Track.me("Screen", format, args);
	}

	/**
	 * The exception goes to the tracker first, then each stack-trace line is traced, indented
	 * between the error banner and a closing "---" line.
	 */
	private void logError(Exception e) {
		Track.it(e);

		logFormatted("");
		logFormatted("--- ERROR ---");

		indent();
		try {
			String stackTrace = BaseUtils.stackTraceToString(e);
			String[] lines = StringUtils.split(stackTrace, "\n");
			for (String line : lines) {
				logFormatted("%s", line);
			}
		} finally {
			unindent();
		}
		logFormatted("--- ");
	}

	private void log(String format) {
		// Despite its name, this shows the text as a short toast rather than tracing it.
		ToastUtils.showShort(format);
	}
}
