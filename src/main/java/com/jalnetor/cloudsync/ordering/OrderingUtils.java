/*
 * Decides whether the purchasable feature is on by combining a stored free-trial window with the
 * purchase manager's state. getPluginState2 reads the preferences row, creates and saves a 15-day
 * trial window when none is recorded, marks the state dismissed while today lies inside that
 * window, and stores the remaining trial days in count. isOn wraps that result and reports off
 * whenever a database error has been recorded in the shared static field. The purchase cache and
 * the purchase manager are lazily created single instances, and the manager is built on top of the
 * cache.
 */
package com.jalnetor.cloudsync.ordering;

import android.database.sqlite.SQLiteException;

import com.jalnetor.cloudsync.database.rows.PreferencesRow;
import com.jalnetor.cloudsync.helpers.SyncUtils;
import com.jalnetor.commons.diagnostic.Track;
import com.jalnetor.commons.utils.CommonUtils;
import com.jalnetor.commons.utils.DateUtils;
import com.jalnetor.plugins.purchase.PluginCache;
import com.jalnetor.plugins.purchase.PurchaseStatus;
import com.jalnetor.plugins.purchase.PurchasesCache;

import java.util.Date;
import java.util.List;

public class OrderingUtils {
	/**
	 * When this is set, isOn reports off without reading the preferences row.
	 */
	public static SQLiteException databaseError;

	public static final String SUBSCRIPTION_MONTH = "subscription.month";
	public static final String SUBSCRIPTION_ANNUAL = "subscription.annual";

	/**
	 * Source list of subscription ids: the manager receives this list itself, while the cache
	 * receives a copy.
	 */
	private static final List<String> subscriptionSkus = CommonUtils.asMutableList(SUBSCRIPTION_MONTH,
			SUBSCRIPTION_ANNUAL);

	private static PurchasesCache plugin;
	private static PluginCache purchaseManager;

	/**
	 * Lazily creates the single purchase cache under a lock, so concurrent first callers share one
	 * instance.
	 */
	public static PurchasesCache getPlugin() {
		synchronized (SyncUtils.class) {
			if (plugin == null)
				plugin = new PurchasesCache(getSubscriptionSkus());
		}
		return plugin;
	}

	/**
	 * Returns a fresh copy on each call, so the receiver cannot alter the shared subscription
	 * list.
	 */
	private static List<String> getSubscriptionSkus() {
		List<String> skus = CommonUtils.newArrayList();
		skus.addAll(subscriptionSkus);
		return skus;
	}

	public static boolean isOn() {
		boolean on;
		if (databaseError != null) {
			log("[isOn]  databaseError = %s",databaseError);
			on = false;
		} else {
			// Reading the state can create and save the trial window as a side effect.
			final PurchaseStatus state = OrderingUtils.getPluginState2();

			// On requires both a usable purchase state and the visible flag.
			on = state.isUsable() && state.visible;
			if (!on)
				log("  isOn = %s, bought = %s, free = %s, enabled = %s", on,
						state.valid, state.dismissed, state.visible);
		}
		return on;
	}

	public static PurchaseStatus getPluginState2() {
		long millis;
		long days;

		log("getPluginState()");

		final Date today = SyncUtils.newDate();

		boolean free = false;
		final PreferencesRow _prefs = PreferencesRow.get();
		log("getPluginState() / preferences { id: %s, freeUsageStartDate: %s, freeUsageEndDate: %s }",
				_prefs.id, _prefs.freeUsageStartDate, _prefs.freeUsageEndDate);
		if (_prefs.freeUsageStartDate == null
				|| _prefs.freeUsageEndDate == null) {
			// Start a free usage period when none is recorded yet
			log("getPluginState() / 1.1");
			// Example: a first call on day D records D through D plus 15 days, and saving persists
			// the window so later calls reuse it.
			_prefs.freeUsageStartDate = today;
			_prefs.freeUsageEndDate = DateUtils.certainDaysLater(
					_prefs.freeUsageStartDate, 15);
			_prefs.save();
		}
		if (_prefs.freeUsageStartDate != null
				&& _prefs.freeUsageEndDate != null) {
			log("getPluginState() / 1.2");
			// Free only while today lies between start and end, as DateUtils.lt compares them.
			if (DateUtils.lt(_prefs.freeUsageStartDate, today)
					&& DateUtils.lt(today, _prefs.freeUsageEndDate)) {
				log("getPluginState() / 1.3");
				free = true; // feature is free!
			}
		}
		// The end date is non-null here because the block above fills it; a past end gives a
		// negative difference, which is clamped to zero below.
		millis = _prefs.freeUsageEndDate.getTime() - today.getTime();
		if (millis <= 0)
			millis = 0;
		log("getPluginState() / 1.4");
		days = DateUtils.millisecondsToDays(millis);

		PurchaseStatus state = getPurchaseManager().getState();
		// A running trial overrides the manager's state by setting dismissed; count receives the
		// remaining days cast from long.
		if (free)
			state.dismissed = true;
		state.count = (int) days;

		log("getPluginState() / state { bought: %s, buying: %s, validating: %s, enabledByUser: %s, free: %s, remainingFreeUsageDaysCount: %s }",
				state.valid, state.buying, state.validating, state.visible,
				state.dismissed, state.count);

		return state;
	}

	/**
	 * Checks the Ordering track first, so disabled tracking skips the String.format work.
	 */
	public static void log(String format, Object... args) {
		if (Track.isDisabled("Ordering"))
			return;
		Track.me("Ordering", "[OrderUtils] %s", String.format(format, args));
	}

	/**
	 * getPlugin runs inside the lock, so the cache exists before the manager that wraps it is
	 * created.
	 */
	public static PluginCache getPurchaseManager() {
		synchronized (OrderingUtils.class) {
			if (purchaseManager == null)
				purchaseManager = new PluginCache(getPlugin(),
						subscriptionSkus);
		}
		return purchaseManager;
	}
}
