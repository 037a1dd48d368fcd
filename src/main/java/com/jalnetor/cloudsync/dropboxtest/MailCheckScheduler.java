/*
 * Decides whether a sync should run when a Task event arrives, and starts one if so. The
 * constructor registers a Task on a new event bus with the settings service. When that Task runs,
 * checkMail looks at the network snapshot and at account 0's connection policy. Only a present
 * network, a present policy and a mode other than manual lead to SyncManager.syncAll. Every step
 * is traced under the "ConnectionManagement" tag.
 */
package com.jalnetor.cloudsync.dropboxtest;

import com.jalnetor.cloudsync.database.rows.ConnectionManagementRow;
import com.jalnetor.cloudsync.helpers.SyncUtils;
import com.jalnetor.commons.debug.DebugDump;
import com.jalnetor.commons.diagnostic.Track;
import com.jalnetor.commons.events.EventHub;
import com.jalnetor.commons.network.NetworkSnapshot;
import com.jalnetor.commons.utils.CommonUtils;
import com.elmelia.eventing.EventBus2;

public class MailCheckScheduler {

	/**
	 * Holds the settings service, which is used here only as the hub that the Task listener is
	 * registered with.
	 */
	private EventHub networkManager;
	private EventBus2 eventBus;

	public MailCheckScheduler() {
		networkManager = CommonUtils.getSettingsService();
		eventBus = CommonUtils.newEventBus();
		subscribe();
		log("ctor()");
	}

	private void subscribe() {
		// The anonymous Task forwards to checkMail, so any dispatch of Task through the hub can
		// start a sync.
		networkManager.register(eventBus, new Task() {

			@Override
			public void run() {
				MailCheckScheduler.this.checkMail();
			}
		});
	}

	public void checkMail() {
		log("onCheckMail()");
		if (shouldCheckMail2()) {
			log("onCheckMail() / sync() / started");
			// The finally block logs "done" even when syncAll throws, and the exception still
			// propagates to the caller.
			try {
				SyncManager.getInstance().syncAll();
			} finally {
				log("onCheckMail() / sync() / done");
			}
		}
	}

	/**
	 * Returns false on a missing network snapshot, on a missing policy row, or on manual mode; any
	 * other mode, including an unknown code, returns true.
	 */
	private boolean shouldCheckMail2() {
		log("shouldCheckMail()");
		NetworkSnapshot net = getNetworkStatusSnapshot();
		if (net == null) {
			log("shouldCheckMail() / false / network is NULL");
			return false;
		}
		boolean wifi = net.isWifi();
		ConnectionManagementRow policy = getPolicy();
		if (policy == null) {
			log("shouldCheckMail() / false / policy is NULL");
			return false;
		}
		// The effective mode depends on whether the current network is Wi-Fi, so one policy row
		// can give different modes on different networks.
		int mode = SyncUtils.getConnectionMode(policy, wifi);
		if (mode == ConnectionModes.MODE_MANUALLY) {
			log("shouldCheckMail() / false / mode = Manually");
			return false;
		}
		return true;

	}

	private ConnectionManagementRow getPolicy() {
		// Only account id 0 is consulted for the policy.
		return SyncUtils.getPreferencesTable().findByAccountId(0);
	}

	private void log(String format, Object... args) {
		// The early return skips String.format when tracing is off.
		if (Track.isDisabled("ConnectionManagement"))
			return;
		Track.me("ConnectionManagement", "[ConnectionManagement] %s", String.format(format, args));
	}

	private NetworkSnapshot getNetworkStatusSnapshot() {
		NetworkSnapshot snapshot = SyncUtils.getNetworkInfo();
		// The snapshot is inspected only to log it; it is returned unchanged whether or not
		// tracing is on.
		if (Track.isEnabled("ConnectionManagement")) {
			if (snapshot == null) {
				log("getNetworkStatusSnapshot() / null");
			} else {
				boolean connected = snapshot.isUp();
				String type = DebugDump
						.connectivityTypeName(snapshot.getType());
				log("getNetworkStatusSnapshot() / isUp = %s / type = %s",
						connected, type);
			}
		}
		return snapshot;
	}
}
