/*
 * A contract for persisting cloud accounts: read them all, write one, or clear them.
 */
package com.jalnetor.clouds.interfaces;

import com.jalnetor.clouds.entity.CloudAccount;

import java.util.List;

public interface CloudPreference {
	List<CloudAccount> readAccounts();

	void writeAccount(CloudAccount account);

	void clear();
}
