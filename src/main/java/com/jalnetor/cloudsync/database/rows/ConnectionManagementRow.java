/*
 * Per-account record of connection settings. Only accountId has an explicit @Column name.
 */
package com.jalnetor.cloudsync.database.rows;

import com.jalnetor.cloudsync.database.ActiveRecord;
import com.jalnetor.annotations.Column;

public class ConnectionManagementRow extends ActiveRecord {
	@Column(name = "accountId")
	public int accountId;

	public int sleepMode = 1;

	public int connectionModeOnWifi = 1;

	public int connectionModeOn3G = 1;

	public int checkMailInterval = 15;
}
